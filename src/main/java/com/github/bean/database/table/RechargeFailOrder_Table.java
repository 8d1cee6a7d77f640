package com.github.bean.database.table;

import com.raizlabs.android.dbflow.sql.language.property.Property;

/** The columns of RechargeFailOrder that queries name. */
public final class RechargeFailOrder_Table {
    /**
     * The name must match the orderNo field's column for lookups and deletes to match.
     */
    public static final Property<String> orderNo = new Property<>(RechargeFailOrder.class, "orderNo");
}
