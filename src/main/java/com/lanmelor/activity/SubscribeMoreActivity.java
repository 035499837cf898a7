package com.lanmelor.activity;

public class SubscribeMoreActivity extends MySubscribeActivity {
}
