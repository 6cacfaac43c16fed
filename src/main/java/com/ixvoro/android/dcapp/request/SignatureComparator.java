package com.ixvoro.android.dcapp.request;

import java.util.Comparator;

/**
 * Orders the signed values by their natural string order.
 */
public class SignatureComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        // Case-sensitive UTF-16 order, so "B" sorts before "a". A null value throws.
        return a.compareTo(b);
    }
}
