package me.alvenex;

public final class R {
    public static final class anim{
        public static final int record_focus=0x7f050062;

    }

    public static final class string{
        public static final int app_name=0x7f0902ed;
    }

}
