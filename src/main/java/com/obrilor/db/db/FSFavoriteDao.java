/*
 * Keeps the user's favorites in the fs_favorite table, in two styles. Some methods use the
 * parameterised query and delete helpers inherited from FSDao. Others build SQL text by hand,
 * putting text values through quote and appending numbers directly, then run it with execute.
 * Every failure is rethrown as FSDbException carrying only the original message. Rows move through
 * flags. selectUncompleted lists rows with add_state 0, and the three-argument-plus-entity update
 * refreshes their details and sets add_state to 1. selectNotEndsMedias lists MEDIA rows with isend
 * 0, and the four-string update rewrites their check_flag, isend and update_info. getUncheckedNum
 * then counts rows whose check_flag is 1.
 */
package com.obrilor.db.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrilor.common.exception.FSDbException;

import java.util.ArrayList;
import java.util.List;

public class FSFavoriteDao extends FSDao {

	public FSFavoriteDao(SQLiteDatabase sqldb) {
		super(sqldb);	
	}
	
	/**
	 * Every column except record_id and add_state is given a value. Those two are left to the
	 * table's own defaults, which are not shown here.
	 */
	public void insert(FSDbFavoriteEntity favorite) throws FSDbException{
			
		try {
			// isfee, isvip and create_tm are appended as raw numbers, while every other value goes
			// through quote. A change to a column's type has to change how its value is appended
			// here.
			String sql = "insert into fs_favorite("
					   + "channel, media_type, media_id, media_name, poster, still, director, actor, category, area, release_date, score, aword, isfee, "
					   + "update_info, check_flag, isend,isvip ,create_tm) values("
					   + quote(favorite.getChannel()) + ","
					   + quote(favorite.getType()) + ","
					   + quote(favorite.getMediaID())	+ ","
					   + quote(favorite.getMediaName()) + ","					 
					   + quote(favorite.getPoster())	+ ","
					   + quote(favorite.getStill()) + ","
					   + quote(favorite.getDirector()) + ","
					   + quote(favorite.getActor()) + ","
					   + quote(favorite.getCategory()) + ","
					   + quote(favorite.getArea()) + ","
					   + quote(favorite.getReleaseDate()) + ","
					   + quote(favorite.getScore()) + ","
					   + quote(favorite.getAword()) + ","
					   + favorite.getIsFee() + ","					 
					   + quote(favorite.getUpdate())+ ","
					   + quote(favorite.getCheckFlag()) + ","
					   + quote(favorite.getIsend()) + ","					   
					   + favorite.getIsVip() + ","
					   + favorite.getCreateTM() + ");";	
			
			execute(sql);
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
   
	}
	
	/**
	 * Passing two nulls selects every favorite, newest create_tm first.
	 */
	public List<FSDbFavoriteEntity> select() throws FSDbException{
		return select(null, null);
	}
	
	public List<FSDbFavoriteEntity> select(String type, String mediaID) throws FSDbException{
		Cursor cursor  = null;
		try {
			
			List<FSDbFavoriteEntity> favorites = new ArrayList<FSDbFavoriteEntity>();
			
			// The filter is used only when both arguments are non-null. If either one is null, all
			// rows are returned rather than none.
			if(type != null && mediaID != null)
			{
				cursor = query("fs_favorite", null, "media_type=? and media_id=?",
						new String[] { type, mediaID }, "create_tm desc");
			}
			else
			{
				cursor = query("fs_favorite", null, null, null, "create_tm desc");
			}
			
			// moveToFirst returns false on an empty result, so the loop body never runs and an
			// empty list is returned.
			boolean isNext = cursor.moveToFirst();
			FSDbFavoriteEntity favorite;			
			while(isNext){
				favorite = new FSDbFavoriteEntity();
				
				// isend is not among the columns copied, so entities returned here do not carry
				// the stored isend value.
				favorite.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				favorite.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
				favorite.setType(cursor.getString(cursor.getColumnIndex("media_type")));
				favorite.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
				favorite.setMediaName(cursor.getString(cursor.getColumnIndex("media_name")));
				favorite.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
				favorite.setStill(cursor.getString(cursor.getColumnIndex("still")));
				favorite.setDirector(cursor.getString(cursor.getColumnIndex("director")));
				favorite.setActor(cursor.getString(cursor.getColumnIndex("actor")));
				favorite.setCategory(cursor.getString(cursor.getColumnIndex("category")));
				favorite.setArea(cursor.getString(cursor.getColumnIndex("area")));
				favorite.setReleaseDate(cursor.getString(cursor.getColumnIndex("release_date")));
				favorite.setScore(cursor.getString(cursor.getColumnIndex("score")));
				favorite.setAword(cursor.getString(cursor.getColumnIndex("aword")));
				favorite.setUpdate(cursor.getString(cursor.getColumnIndex("update_info")));
				favorite.setCheckFlag(cursor.getString(cursor.getColumnIndex("check_flag")));
				favorite.setCreateTM(cursor.getLong(cursor.getColumnIndex("create_tm")));	
				
				favorite.setIsFee(cursor.getInt(cursor.getColumnIndex("isfee")));
				favorite.setIsVip(cursor.getInt(cursor.getColumnIndex("isvip")));
							
				favorites.add(favorite);
				
				isNext = cursor.moveToNext();
			}
			
			return favorites;
			
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}finally{
			if (cursor != null) {
				// A failure in close is ignored, so it cannot replace the list being returned or
				// the FSDbException already being thrown.
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Returns lightweight entities holding only record id, media type and media id, one for each
	 * row still at add_state 0. Those are the fields the caller needs to fetch details and pass
	 * them to update(mediaType, mediaID, entity).
	 */
	public List<FSDbFavoriteEntity> selectUncompleted() throws FSDbException{
		Cursor cursor  = null;
		try {
			
			List<FSDbFavoriteEntity> favorites = new ArrayList<FSDbFavoriteEntity>();
			
			String sql = "select *";
			sql += " from fs_favorite";
			sql += " where add_state=0;";
			
			cursor = query(sql);						
			
			boolean isNext = cursor.moveToFirst();
			FSDbFavoriteEntity favorite;			
			while(isNext){
				favorite = new FSDbFavoriteEntity();
				
				favorite.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				favorite.setType(cursor.getString(cursor.getColumnIndex("media_type")));
				favorite.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
				
				favorites.add(favorite);
				
				isNext = cursor.moveToNext();
			}
			
			return favorites;
			
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	public List<FSDbFavoriteEntity> selectNotEndsMedias() throws FSDbException{
		Cursor cursor  = null;
		try {
			
			List<FSDbFavoriteEntity> favorites = new ArrayList<FSDbFavoriteEntity>();
			
			String sql = "select *";
			sql += " from fs_favorite";
			// The media type is compared as text against FSDbType.MediaType.MEDIA's name, so only
			// rows of that type are returned. Each entity carries just its record id and media id.
			sql += " where isend=0 and media_type='" + FSDbType.MediaType.MEDIA.getName() + "';";
			
			cursor = query(sql);						
			
			boolean isNext = cursor.moveToFirst();
			FSDbFavoriteEntity favorite;			
			while(isNext){
				favorite = new FSDbFavoriteEntity();
				
				favorite.setRecordID(cursor.getInt(cursor.getColumnIndex("record_id")));
				favorite.setMediaID(cursor.getString(cursor.getColumnIndex("media_id")));
				
				favorites.add(favorite);
				
				isNext = cursor.moveToNext();
			}
			
			return favorites;
			
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Returns how many rows have check_flag 1. An empty result gives 0 through the moveToFirst
	 * branch, and any other result gives the cursor's row count.
	 */
	public int getUncheckedNum() throws FSDbException{
		Cursor cursor  = null;
		try {
			
			int num = 0;
			
			String sql = "select record_id";
			sql += " from fs_favorite";
			sql += " where check_flag=1;";
			
			cursor = query(sql);						
			
			if(!cursor.moveToFirst()){
				num = 0;
			}else{
				num =  cursor.getCount();
			}
									
			return num;
			
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * The row is matched by the mediaType argument and by the media id read from the entity, not
	 * by the mediaID argument. Setting add_state=1 removes the row from later selectUncompleted
	 * results.
	 */
	public void update(String mediaType, String mediaID, FSDbFavoriteEntity mFavoriteDbEntity) throws FSDbException{
		
		try {
			
			String sql = "update fs_favorite";
			
			sql +=      " set "								 
				 + "channel=" 		+ quote(mFavoriteDbEntity.getChannel())			+ ",media_name=" + quote(mFavoriteDbEntity.getMediaName()) + ","
			
				 + "poster="    	+ quote(mFavoriteDbEntity.getPoster())			+ ",still=" 	  + quote(mFavoriteDbEntity.getStill())        + ",director=" 	+ quote(mFavoriteDbEntity.getDirector()) + ","
				 + "actor=" + quote(mFavoriteDbEntity.getActor()) + ","
				 + "category=" + quote(mFavoriteDbEntity.getCategory()) + ","
				 + "area=" + quote(mFavoriteDbEntity.getArea()) + ","
				 + "release_date=" + quote(mFavoriteDbEntity.getReleaseDate()) + ","
				 + "score=" + quote(mFavoriteDbEntity.getScore()) + ","
				 + "aword=" + quote(mFavoriteDbEntity.getAword()) + ","
				
				 + "update_info="+ quote(mFavoriteDbEntity.getUpdate())			    + ","		 
				 + "isend="+ quote(mFavoriteDbEntity.getIsend())				        
				 + ",add_state=1"
				 + " where media_type=" + quote(mediaType)
				 + " and media_id=" + quote(mFavoriteDbEntity.getMediaID())
				 + ";";
			
			execute(sql);
			
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	/**
	 * Sets check_flag for one row by its record id. The flag text goes through quote, and the id
	 * is appended as a number.
	 */
	public void update(int recordID, String checkFlag) throws FSDbException{
		
		try {
			String sql = "update fs_favorite"
					   + " set "
					   + "check_flag=" + quote(checkFlag)
					   + " where record_id=" + recordID + ";";
			
			execute(sql);
			
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}   
	}
	
	/**
	 * Only rows whose media type is MEDIA are changed. Rows of other types with the same media id
	 * are left as they are.
	 */
	public void update(String mediaID, String chkFlag, String update, String isEnd) throws FSDbException {
		try {
			String sql = "update fs_favorite"
					   + " set "					   
					   + "check_flag=" + quote(chkFlag) + ","
					   + "isend=" + quote(isEnd) + ","
					   + " update_info=" + quote(update) + " "
					   + " where media_id=" + quote(mediaID) 
					   + " and media_type=" + quote(FSDbType.MediaType.MEDIA.getName())
					   + ";";
			
			execute(sql);
			
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	/**
	 * Deletes at most the one row with this record id. A non-existent id deletes nothing and does
	 * not throw.
	 */
	public void delete(int recordID) throws FSDbException{
		try {
			String sql = "delete from fs_favorite"
					   + " where record_id=" + recordID + ";";
			execute(sql);
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	public void delete(String type, String mediaID) throws FSDbException{
		try {
			// Uses bound arguments. The "" + concatenation turns a null type or mediaID into the
			// text null, which then matches no ordinary row.
			delete("fs_favorite", "media_type=? and media_id=?",
					new String[] { "" + type, "" + mediaID });
		} catch (Exception e) {
			throw new FSDbException(e.getMessage());
		}
	}
	
	/**
	 * Returns true if at least one row has this media type and media id. A failed query throws
	 * FSDbException rather than returning false.
	 */
	public boolean exist(String mediaType, String mediaID) throws FSDbException {
		Cursor cursor = null;
		try {
			cursor = query("fs_favorite", null, "media_type=? and media_id=?",
					new String[] { "" + mediaType, "" + mediaID }, null);
			
			if(cursor.getCount() ==0)
			{
				return false;
			}
			else
			{
				return true;
			}
		} catch (Exception e) {		
			throw new FSDbException(e.getMessage());
		}finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}	
	}
		
	/**
	 * Removes every favorite with no condition.
	 */
	public void clear() throws FSDbException {
		
		try {
			
			String sql = "delete from fs_favorite;";
			execute(sql);
			
		}catch (Exception e) {
			throw new FSDbException(e.getMessage());			
		}
		
	}
		
	/**
	 * Deletes rows whose create_tm is earlier than ts. ts is appended as a number, so it must use
	 * the same unit as the stored create_tm values.
	 */
	public void clear(long ts) throws FSDbException {
		
		try {			
			String sql = "delete from fs_favorite";
				   sql += " where create_tm<" + ts + ";";				   
				   execute(sql);

		}catch (Exception e) {
			throw new FSDbException(e.getMessage());			
		}
		
	}	
	
}
