package com.lanmelor.activity;

/**
 * More subscriptions to choose from, titled from the "title" extra.
 */
public class SubscribeMoreActivity extends MySubscribeActivity {
}
