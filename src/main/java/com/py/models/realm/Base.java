/*
 * Shared record contract: primary id, insert time, sort order, deleted flag, and set to update
 * time and order together.
 */
package com.py.models.realm;

public interface Base {
    long getId();
    void setId(long id);

    long getInsertTime();
    void setInsertTime(long insertTime);

    long getOrder();
    void setOrder(long order);

    boolean isDeleted();
    void setDeleted(boolean deleted);

    boolean set(long insertTime, long order);
}
