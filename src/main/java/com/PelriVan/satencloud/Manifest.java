/*
 * Holds two permission name strings as constants in a nested permission class, so other code can
 * refer to them by field name.
 */
package com.PelriVan.satencloud;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.SalenAttendance.satencloud.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.PelriVan.satencloud.permission.MAPS_RECEIVE";
    }
}
