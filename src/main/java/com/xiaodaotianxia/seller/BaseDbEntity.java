package com.xiaodaotianxia.seller;

import java.io.Serializable;

/**
 * Base of the entities kept in the local database.
 */
public abstract class BaseDbEntity implements Serializable {
}
