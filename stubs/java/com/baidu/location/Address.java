// Stand-in for the Baidu location SDK (com.baidu.location): the postal address of a location fix.
package com.baidu.location;

public class Address {
    public String address;
}
