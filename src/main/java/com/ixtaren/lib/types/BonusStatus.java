/*
 * Maps a bonus status string to one of three constants and back, with LOCKED as the fallback.
 */
package com.ixtaren.lib.types;

public enum BonusStatus {

    OWNED("owned"),
    AVAILABLE("available"),
    LOCKED("locked");

    private String value;

    BonusStatus(String value) {
        this.value = value;
    }


    public String toString() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "Owned", an unknown string or null all yield
     * LOCKED.
     */
    public static BonusStatus fromString(String status) {
        if (status != null) {
            for (BonusStatus b : BonusStatus.values()) {
                if (status.equals(b.value)) {
                    return b;
                }
            }
        }
        return LOCKED;
    }
}
