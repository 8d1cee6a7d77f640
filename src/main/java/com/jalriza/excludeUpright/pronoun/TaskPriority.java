package com.jalriza.excludeUpright.pronoun;

/** The priority a background task is queued with. */
public enum TaskPriority {
    /**
     * HIGH is the only constant, so every task queued with this enum gets the same priority.
     */
    HIGH
}
