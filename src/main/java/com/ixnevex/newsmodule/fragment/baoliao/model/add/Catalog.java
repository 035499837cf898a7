package com.ixnevex.newsmodule.fragment.baoliao.model.add;

/**
 * A catalog a tip-off can be filed under.
 */
public class Catalog {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
