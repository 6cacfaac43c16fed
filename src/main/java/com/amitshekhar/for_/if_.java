package com.amitshekhar.for_;

public class if_ {

    public String do__4;
    public String for__4;
    public boolean if__3;
    public String int__4;
}
