/*
 * Stores the channel list in the fs_more_channel table. Its schema is the
 * SQL_CREATE_TABLE_MORE_CHANNEL string, built from the same column-name constants that the insert,
 * update and select statements use. Booleans travel as 0 and 1 through the two transform
 * overloads, and strings pass through the inherited quote. select returns channels in order_id
 * order, with the draggable ones moved to the end. The public transaction methods and update(List)
 * let a caller apply several changes as one transaction. exist and delete look rows up by
 * channel_navid, while both update methods match on channel_id.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;
import com.obrilor.common.logger.FSLogcat;

import java.util.ArrayList;
import java.util.List;

public class FSMoreChannelDao extends FSDao{

	/**
	 * Column names shared by the table definition and by every statement below. Renaming one
	 * changes the schema and all queries together, but a table that already exists is not altered,
	 * because the create statement uses if not exists.
	 */
	public final static String TABLE_NAME = "fs_more_channel";
	public static final String RECORD_ID = "record_id";
	public static final String ORDER_ID = "order_id";
	public static final String SYS_ORDER_ID = "sys_order_id";
	public static final String CREATE_TM = "create_tm";
	public static final String CHANNEL_NAME = "channel_name";
	public static final String CHANNEL_TEMPLATE = "channel_template";
	public static final String CHANNEL_STREAM_PLAY = "channel_streamplay";
	public static final String CHANNEL_CODE = "channel_code";
	public static final String CHANNEL_ID = "channel_id";
	public static final String CHANNEL_URL = "channel_url";
	public static final String IS_COMMON = "is_common";
	public static final String IS_DRAG = "is_drag";
	public static final String IS_AUDIT = "is_audit";
	public static final String CHANNEL_ICON1 = "channel_icon1";
	public static final String CHANNEL_ICON2 = "channel_icon2";
	public static final String CHANNEL_ICON3 = "channel_icon3";
	public static final String CHANNEL_ICON4 = "channel_icon4";
	public static final String CHANNEL_ICON5 = "channel_icon5";
	public static final String COLOR = "color";
	public static final String BACKGROUND="background";
	public static final String CHANNEL_HTEMPLATE = "channel_htemplate";
	public static final String CHANNEL_NAVID = "channel_navid";
	
	/**
	 * record_id is assigned by autoincrement. Most text columns are not null with an empty-string
	 * default, but channel_streamplay may hold null. The three flag columns default to 0 and
	 * receive 0 or 1 from transform(boolean).
	 */
	public final static String SQL_CREATE_TABLE_MORE_CHANNEL = new StringBuilder().append("create table if not exists ").append(TABLE_NAME).append("(")
			.append(RECORD_ID).append(" integer primary key autoincrement")
			.append(",").append(ORDER_ID).append(" integer not null default 0")
			.append(",").append(SYS_ORDER_ID).append(" integer not null default 0")
			.append(",").append(CREATE_TM).append(" bigint not null default 0")
			.append(",").append(CHANNEL_NAME).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_TEMPLATE).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_STREAM_PLAY).append(" varchar(64) default ''")
			.append(",").append(CHANNEL_CODE).append(" varchar(64) not null default ''")
			.append(",").append(CHANNEL_ID).append(" varchar(64) not null default ''")
			.append(",").append(CHANNEL_URL).append("  varchar(512) not null default ''")
			.append(",").append(CHANNEL_ICON1).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_ICON2).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_ICON3).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_ICON4).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_ICON5).append(" varchar(512) not null default ''")
			.append(",").append(IS_COMMON).append(" boolean default 0")
			.append(",").append(IS_DRAG).append(" boolean default 0")
			.append(",").append(IS_AUDIT).append(" boolean default 0")
			.append(",").append(COLOR).append(" varchar(512) not null default ''")
			.append(",").append(BACKGROUND).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_HTEMPLATE).append(" varchar(512) not null default ''")
			.append(",").append(CHANNEL_NAVID).append(" varchar(64) not null default ''")
			.append(");").toString();

	public FSMoreChannelDao(SQLiteDatabase mDatabase) {
		super(mDatabase);
	}

	/**
	 * Writes all 21 columns except record_id. The column list and the values list are positional,
	 * so a new column must be added at the same place in both. Failures are logged under the tag
	 * zzx before being rethrown as FSDbException.
	 */
	public void insert(FSDbChannelEntity channel) throws FSDbException {
		try {
			String sql = new StringBuilder().append("insert into ").append(TABLE_NAME).append("(")
					.append("order_id, sys_order_id, ").append(CREATE_TM).append(", ").append(CHANNEL_NAME).append(", ").append(CHANNEL_TEMPLATE)
					.append(", ").append(CHANNEL_STREAM_PLAY).append(", ").append(CHANNEL_CODE).append(", ").append(CHANNEL_ID)
					.append(", ").append(CHANNEL_URL)
					.append(",").append(CHANNEL_ICON1).append(",").append(CHANNEL_ICON2).append(",").append(CHANNEL_ICON3)
					.append(",").append(CHANNEL_ICON4).append(",").append(CHANNEL_ICON5).append(",")
					.append(IS_COMMON).append(",").append(IS_DRAG).append(",").append(IS_AUDIT).append(",")
					.append(COLOR).append(",").append(BACKGROUND)
					.append(",").append(CHANNEL_HTEMPLATE)
					.append(",").append(CHANNEL_NAVID)
					.append(") values(")
					.append(channel.getOrder_id()).append(",")
					.append(channel.getSys_order_id()).append(",")
					.append(channel.getCreate_tm()).append(",")
					.append(quote(channel.getChannel_name())).append(",")
					.append(quote(channel.getChannel_template())).append(",")
					.append(quote(channel.getChannel_streamplay())).append(",")
					.append(quote(channel.getChannel_code())).append(",")
					.append(quote(channel.getChannel_id())).append(",")
					.append(quote(channel.getChannel_url())).append(",")
					.append(quote(channel.getChannel_icon1())).append(",")
					.append(quote(channel.getChannel_icon2())).append(",")
					.append(quote(channel.getChannel_icon3())).append(",")
					.append(quote(channel.getChannel_icon4())).append(",")
					.append(quote(channel.getChannel_icon5())).append(",")
					.append(transform(channel.is_common())).append(",")
					.append(transform(channel.is_drag())).append(",")
					.append(transform(channel.is_audit())).append(",")
					.append(quote(channel.getColor())).append(",")
					.append(quote(channel.getBackground()))
					.append(",").append(quote(channel.getHTemplate()))
					.append(",").append(quote(channel.getNavId()))
					.append(");")
					.toString();
			execute(sql);
		} catch (Exception e) {
			FSLogcat.e("zzx", "insert", e);
			throw new FSDbException(e.getMessage());
		}
	}
	
	/**
	 * Overwrites every column of the rows whose channel_id equals the entity's, including
	 * channel_id itself with the same value. When no row matches, nothing is written and no row is
	 * created.
	 */
	public void update(FSDbChannelEntity channel) throws FSDbException {
		try {
			String sql = new StringBuilder().append("update ").append(TABLE_NAME)
					.append(" set ")
					.append("order_id=").append(channel.getOrder_id()).append(",")
					.append("sys_order_id=").append(channel.getSys_order_id()).append(",")
					.append(CREATE_TM).append("=").append(channel.getCreate_tm()).append(",")
					.append(CHANNEL_NAME).append("=").append(quote(channel.getChannel_name())).append(",")
					.append(CHANNEL_TEMPLATE).append("=").append(quote(channel.getChannel_template())).append(",")
					.append(CHANNEL_STREAM_PLAY).append("=").append(quote(channel.getChannel_streamplay())).append(",")
					.append(CHANNEL_CODE).append("=").append(quote(channel.getChannel_code())).append(",")
					.append(CHANNEL_ID).append("=").append(quote(channel.getChannel_id())).append(",")
					.append(CHANNEL_URL).append("=").append(quote(channel.getChannel_url())).append(",")
					.append(CHANNEL_ICON1).append("=").append(quote(channel.getChannel_icon1())).append(",")
					.append(CHANNEL_ICON2).append("=").append(quote(channel.getChannel_icon2())).append(",")
					.append(CHANNEL_ICON3).append("=").append(quote(channel.getChannel_icon3())).append(",")
					.append(CHANNEL_ICON4).append("=").append(quote(channel.getChannel_icon4())).append(",")
					.append(CHANNEL_ICON5).append("=").append(quote(channel.getChannel_icon5())).append(",")
					.append(IS_COMMON).append("=").append(transform(channel.is_common())).append(",")
					.append(IS_DRAG).append("=").append(transform(channel.is_drag())).append(",")
					.append(IS_AUDIT).append("=").append(transform(channel.is_audit())).append(",")
					.append(COLOR).append("=").append(quote(channel.getColor())).append(",")
					.append(BACKGROUND).append("=").append(quote(channel.getBackground()))
					.append(",").append(CHANNEL_HTEMPLATE).append("=").append(quote(channel.getHTemplate()))
					.append(",").append(CHANNEL_NAVID).append("=").append(quote(channel.getNavId()))
					.append(" where ")
					.append(CHANNEL_ID).append("=").append(quote(channel.getChannel_id()))
					.append(";")
					.toString();
			execute(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FSDbException(e.getMessage());
		}
	}
	
	/**
	 * These three methods only delegate to FSDao. Being public, they let code that uses this DAO
	 * group several of its calls into one transaction.
	 */
	@Override
	public void beginTransaction() {
		super.beginTransaction();
	}
	
	@Override
	public void setTransactionSuccessful() {
		super.setTransactionSuccessful();
	}
	
	@Override
	public void endTransaction() {
		super.endTransaction();
	}
	
	/**
	 * A null or empty list commits an empty transaction. Failures are rethrown as a plain
	 * Exception, not FSDbException.
	 */
	public void update(List<FSDbChannelEntity> orderList) throws Exception {
		try {
			// Every channel is updated inside this single transaction, using the same statement
			// shape as update(FSDbChannelEntity). If any statement fails, setTransactionSuccessful
			// is skipped and the batch is never marked successful.
			beginTransaction();
			if (orderList!=null && !orderList.isEmpty()) {
				for (FSDbChannelEntity ch : orderList) {
					String sql = new StringBuilder().append("update ").append(TABLE_NAME)
							.append(" set ")
							.append("order_id=").append(ch.getOrder_id()).append(",")
							.append("sys_order_id=").append(ch.getSys_order_id()).append(",")
							.append(CREATE_TM).append("=").append(ch.getCreate_tm()).append(",")
							.append(CHANNEL_NAME).append("=").append(quote(ch.getChannel_name())).append(",")
							.append(CHANNEL_TEMPLATE).append("=").append(quote(ch.getChannel_template())).append(",")
							.append(CHANNEL_STREAM_PLAY).append("=").append(quote(ch.getChannel_streamplay())).append(",")
							.append(CHANNEL_CODE).append("=").append(quote(ch.getChannel_code())).append(",")
							.append(CHANNEL_ID).append("=").append(quote(ch.getChannel_id())).append(",")
							.append(CHANNEL_URL).append("=").append(quote(ch.getChannel_url())).append(",")
							.append(CHANNEL_ICON1).append("=").append(quote(ch.getChannel_icon1())).append(",")
							.append(CHANNEL_ICON2).append("=").append(quote(ch.getChannel_icon2())).append(",")
							.append(CHANNEL_ICON3).append("=").append(quote(ch.getChannel_icon3())).append(",")
							.append(CHANNEL_ICON4).append("=").append(quote(ch.getChannel_icon4())).append(",")
							.append(CHANNEL_ICON5).append("=").append(quote(ch.getChannel_icon5())).append(",")
							.append(IS_COMMON).append("=").append(transform(ch.is_common())).append(",")
							.append(IS_DRAG).append("=").append(transform(ch.is_drag())).append(",")
							.append(IS_AUDIT).append("=").append(transform(ch.is_audit())).append(",")
							.append(COLOR).append("=").append(quote(ch.getColor())).append(",")
							.append(BACKGROUND).append("=").append(quote(ch.getBackground()))
							.append(",").append(CHANNEL_HTEMPLATE).append("=").append(quote(ch.getHTemplate()))
							.append(",").append(CHANNEL_NAVID).append("=").append(quote(ch.getNavId()))
							.append(" where ")
							.append(CHANNEL_ID).append("=").append(quote(ch.getChannel_id()))
							.append(";")
							.toString();
					execute(sql);
				}
			}
			setTransactionSuccessful();
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		} finally{
			endTransaction();
		}
	}
	
	/**
	 * Reads the whole table, ordered by order_id, into fresh entities. The cursor is closed in
	 * finally, and errors from close are ignored.
	 */
	public ArrayList<FSDbChannelEntity> select() throws FSDbException{
		Cursor cursor = null;
		try {
			// Rows are split into two lists that each keep their order_id order, and the draggable
			// list is appended last. For example, order_ids 1 (drag), 2 and 3 (drag) come back as
			// 2, 1, 3.
			ArrayList<FSDbChannelEntity> none_drag = new ArrayList<FSDbChannelEntity>();
			ArrayList<FSDbChannelEntity> idrag = new ArrayList<FSDbChannelEntity>();
			String sql = new StringBuilder().append("select * from ")
						.append(TABLE_NAME).append(" order by order_id asc;")
						.toString();
			cursor = super.query(sql);
			for (boolean flag = cursor.moveToFirst(); flag; flag = cursor.moveToNext()) {
				FSDbChannelEntity ch = new FSDbChannelEntity();
				ch.setRecord_id(cursor.getInt(cursor.getColumnIndex(RECORD_ID)));
				ch.setOrder_id(cursor.getInt(cursor.getColumnIndex(ORDER_ID)));
				ch.setSys_order_id(cursor.getInt(cursor.getColumnIndex(SYS_ORDER_ID)));
				ch.setCreate_tm(cursor.getLong(cursor.getColumnIndex(CREATE_TM)));
				ch.setChannel_name(cursor.getString(cursor.getColumnIndex(CHANNEL_NAME)));
				ch.setChannel_template(cursor.getString(cursor.getColumnIndex(CHANNEL_TEMPLATE)));
				ch.setChannel_streamplay(cursor.getString(cursor.getColumnIndex(CHANNEL_STREAM_PLAY)));
				ch.setChannel_code(cursor.getString(cursor.getColumnIndex(CHANNEL_CODE)));
				ch.setChannel_id(cursor.getString(cursor.getColumnIndex(CHANNEL_ID)));
				ch.setChannel_icon1(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON1)));
				ch.setChannel_icon2(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON2)));
				ch.setChannel_icon3(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON3)));
				ch.setChannel_icon4(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON4)));
				ch.setChannel_icon5(cursor.getString(cursor.getColumnIndex(CHANNEL_ICON5)));
				// The flag columns are read as integers and turned back into booleans by
				// transform(int).
				ch.setIs_common(transform(cursor.getInt(cursor.getColumnIndex(IS_COMMON))));
				ch.setIs_drag(transform(cursor.getInt(cursor.getColumnIndex(IS_DRAG))));
				ch.setIs_audit(transform(cursor.getInt(cursor.getColumnIndex(IS_AUDIT))));
				ch.setColor(cursor.getString(cursor.getColumnIndex(COLOR)));
				ch.setBackground(cursor.getString(cursor.getColumnIndex(BACKGROUND)));
				// data_type is not a table column, so every channel read here gets 0.
				ch.setData_type(0);
				ch.setChannel_url(cursor.getString(cursor.getColumnIndex(CHANNEL_URL)));
				ch.setHTemplate(cursor.getString(cursor.getColumnIndex(CHANNEL_HTEMPLATE)));
				ch.setNavId(cursor.getString(cursor.getColumnIndex(CHANNEL_NAVID)));
				// is_drag has already been converted, so any stored value other than 1 counts as
				// not draggable and stays in the front list.
				if(ch.is_drag()){
					idrag.add(ch);
				}else{
					none_drag.add(ch);
				}
			}
			none_drag.addAll(idrag);
			return none_drag;
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			if (cursor!=null) {
				try {
					cursor.close();
				} catch (Exception e2) {
				}
			}
		}
	}
	
	/**
	 * The value is compared with channel_navid, not channel_id. Returns true when any row matches.
	 */
	public boolean exist(String channelID) throws FSDbException{
		Cursor cursor = null;
		try {
			String sql = new StringBuilder().append("select record_id from ")
						.append(TABLE_NAME).append(" where ")
						.append(CHANNEL_NAVID).append("=").append(quote(channelID))
						.append(";")
						.toString();
			cursor = super.query(sql);
			if (cursor.getCount()!=0) {
				return true;
			}else {
				return false;
			}
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}finally{
			if (cursor!=null) {
				try {
					cursor.close();
				} catch (Exception e2) {
				}
			}
		}
	}

	/**
	 * Removes every row whose channel_navid equals the argument, which is the same key that exist
	 * checks. A value with no match changes nothing.
	 */
	public void delete(String channelID) throws FSDbException{
		try {
			String sql = new StringBuilder().append("delete from ")
					.append(TABLE_NAME).append(" where ")
					.append(CHANNEL_NAVID).append("=").append(quote(channelID))
					.append(";")
					.toString();
			execute(sql);
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	public void deleteAll() throws FSDbException{
		try {
			String sql = new StringBuilder().append("delete from ")
						.append(TABLE_NAME)
						.toString();
			// Clearing the table runs in its own transaction, which is ended in finally on success
			// or failure.
			beginTransaction();
			execute(sql);
			setTransactionSuccessful();
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		} finally{
			endTransaction();
		}
	}
	
	/**
	 * Maps true to 1 and false to 0, the form stored in the is_common, is_drag and is_audit
	 * columns.
	 */
	public int transform(boolean flag){
		if (flag) {
			return 1;
		}else {
			return 0;
		}
	}
	
	/**
	 * Only exactly 1 reads as true, so values such as 0, 2 or -1 all give false.
	 */
	public boolean transform(int integer){
		if (integer==1) {
			return true;
		}else {
			return false;
		}
	}
}
