// Stand-in for Fast Android Networking's request priority (not served); higher ordinal runs first.
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM, HIGH, IMMEDIATE
}
