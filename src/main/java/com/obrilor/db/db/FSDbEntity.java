/*
 * Empty Serializable base type for database row models such as the block entity.
 */
package com.obrilor.db.db;

import java.io.Serializable;

public abstract class FSDbEntity implements Serializable {
}
