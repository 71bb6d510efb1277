// Stand-in for the game SDK's location module: a country and a city.
package com.bytedance.ttgame.sdk.module.location.model;

public class Location {
    public String country;
    public String city;

    @Override
    public String toString() {
        return country + "/" + city;
    }
}
