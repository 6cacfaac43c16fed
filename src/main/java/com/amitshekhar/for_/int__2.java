package com.amitshekhar.for_;

public class int__2 {}
