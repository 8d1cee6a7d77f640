/*
 * Persists orders that were paid but not yet confirmed by the server, keyed by orderNo;
 * getFailOrders lists them all for a retry pass, getFailOrderByOrderNo picks one, and delByOrderId
 * drops one once settled.
 */
package com.github.bean.database.table;

import com.github.bean.database.AppDatabase;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/** A paid order the server has not confirmed yet, kept until the repair request goes through. */
@Table(database = AppDatabase.class, name = "recharge_fail_order")
public class RechargeFailOrder extends ParcelableModel {
    public static final Creator<RechargeFailOrder> CREATOR = creator(RechargeFailOrder.class);

    @PrimaryKey
    public String orderNo;
    public String tradeNo;
    public String token;
    public String countryCode;
    public String productId;
    public String sign = "";
    public String itemId;
    public String topUpSource;
    public String bookModule;
    public String bookModuleId;
    /**
     * Boxed, so an order without a book position can hold null.
     */
    public Integer bookPosition;
    public String source;
    public String reason;
    public double price;

    /**
     * Returns every stored order, in no order the query fixes; an empty table gives an empty list.
     */
    public static List<RechargeFailOrder> getFailOrders() {
        return SQLite.select().from(RechargeFailOrder.class).queryList();
    }

    public static RechargeFailOrder getFailOrderByOrderNo(String orderNo) {
        return SQLite.select().from(RechargeFailOrder.class).where(RechargeFailOrder_Table.orderNo.eq(orderNo))
                .querySingle();
    }

    /**
     * Deletes by primary key, so at most one row goes; an unknown orderNo changes nothing.
     */
    public static void delByOrderId(String orderNo) {
        SQLite.delete(RechargeFailOrder.class).where(RechargeFailOrder_Table.orderNo.eq(orderNo)).execute();
    }
}
