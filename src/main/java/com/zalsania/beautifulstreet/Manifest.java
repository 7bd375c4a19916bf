/*
 * Holds a custom permission's name as a compile-time string constant.
 */
package com.zalsania.beautifulstreet;

public final class Manifest {
    public static final class permission {
        public static final String SENDMAIL="oem.permission.SENDMAIL";
    }
}
