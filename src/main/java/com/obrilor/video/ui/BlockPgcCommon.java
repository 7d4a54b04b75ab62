/*
 * Static helpers that fill in the parts of a block section shared by several views: the header
 * title and its tap handling, the bottom "more" control, the row of keyword links, and the grid
 * column count for a block template. The header and bottom helpers install a click handler only
 * when the block's channel has a known template. That handler opens the channel unless the block
 * is in the recommend tab, and it logs the tap in both cases. setKeyWords builds one text view per
 * displayable keyword, and each view is wired to a KeyWordOnclick that reports the click and opens
 * the target according to the keyword type.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.common.entity.FSBaseEntity;
import com.obrilor.common.entity.FSChannelsEntity;
import com.obrilor.common.logger.FSLogger;
import com.obrilor.common.report.FSOperationReport;
import com.obrilor.fwidget.widget.FSBlockHeaderView;
import com.obrilor.fwidget.widget.FSKeyWordLayout;
import com.obrilor.fwidget.widget.FSSectionPgcView;

import java.util.List;

/** 
 * PGC相关View通用方法
 */
public class BlockPgcCommon 
{

	/**
	 * 设置区块标题
	 */
	public static void setSectionViewHead(final Context ctx, final FSBlockHeaderView layout, FSBaseEntity.Block block, final String classAction, final boolean isRecommend) 
	{
		// The title is always set. The listener stays null unless the channel passes the check
		// below, so a block without a usable channel gets null passed as its header click
		// listener.
		layout.setTitleText(block.getName());
		final FSBaseEntity.Channel channel = block.getChannel();
		FSBlockHeaderView.SectionMoreBtnOnClickListener listener = null;
		// A channel is usable only when its template string is non-empty and maps to a
		// Channel.Template other than UNKNOWN.
		if(channel != null && !TextUtils.isEmpty(channel.getTemplate()) && FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate()) != FSBaseEntity.Channel.Template.UNKNOWN)
		{
			listener = new FSBlockHeaderView.SectionMoreBtnOnClickListener() 
			{
				@Override
				public void onClick(FSBlockHeaderView.HeadItem item) 
				{
					// MORE, TITLE and ALL all lead to the same action, and every other header item
					// is ignored.
					switch (item) 
					{
					case MORE:
					case TITLE:
					case ALL:
						FSChannelsEntity.Channel c = new FSChannelsEntity.Channel();
						c.setTemplate(channel.getTemplate());
						c.setCode(channel.getCode());
						c.setId(channel.getId());
						c.setName(channel.getName());
						// In the recommend tab (isRecommend true) the tap is only logged, and no
						// channel is opened.
						if(!isRecommend)
						{
							FSOpen.OpenChannel.getInstance().open(ctx, channel, isRecommend, null);	
						}
						FSLogger.getInstance().logi(FSLogger.LT.ACTION, classAction + "->" + channel.getName() + "->更多");
						break;
					default:
						break;
					}
				}
			};
		}

		layout.setOnClickListener(listener);
	}

	/**
	 * Maps a block template string to a grid column count: STILL, LSTILL and VIEW_BPGC give 2,
	 * POSTER and LPOSTER give 3, HOTAPP gives 4, and any other template falls back to 2.
	 */
	public static int getNumColumns(String template)
	{
		int numColumns = 2;
		FSBaseEntity.Block.Template enumTemplate = FSBaseEntity.Block.Template.getTemplate(template);
		switch (enumTemplate) 
		{
		case STILL:
		case LSTILL:
		case VIEW_BPGC:
			numColumns = 2;
			break;
		case POSTER:
		case LPOSTER:
			numColumns = 3;
			break;
		case HOTAPP:
			numColumns = 4;
			break;
			
		default:
			numColumns = 2;				
			break;
		}	
		return numColumns;
	}
	
	
	/**
	 * Uses the same channel test as the header. A known channel template makes the bottom "more"
	 * control VISIBLE with a click handler. The handler first reports a keyword click that carries
	 * only NAV_ID, with empty ids, and then opens the channel or only logs, as the header does.
	 */
	public static void setSectionMoreOnBottom(final Context ctx, final FSBaseEntity.Block block, final FSSectionPgcView bottomLayout, final String classAction, final boolean isRecommend, final String NAV_ID) 
	{
		final FSBaseEntity.Channel channel = block.getChannel();
		final String blockID = block.getId();
		int visib = View.GONE;
		if(channel != null && !TextUtils.isEmpty(channel.getTemplate()) && FSBaseEntity.Channel.Template.getTemplate(channel.getTemplate()) != FSBaseEntity.Channel.Template.UNKNOWN)
		{
			visib = View.VISIBLE;
			bottomLayout.setBottomOnClicListener(new FSBlockHeaderView.SectionMoreBtnOnClickListener() 
			{

				@Override
				public void onClick(FSBlockHeaderView.HeadItem item) 
				{
					switch (item) 
					{
					case MORE:
					case TITLE:
					case ALL:
						
						//关键字点击上报
						FSOperationReport.reportKeyWordClick(NAV_ID, "", "");
						FSChannelsEntity.Channel c = new FSChannelsEntity.Channel();
						c.setTemplate(channel.getTemplate());
						c.setCode(channel.getCode());
						c.setNavId(channel.getId());
						c.setName(channel.getName());
						if(!isRecommend)
						{
							FSOpen.OpenChannel.getInstance().open(ctx, channel, isRecommend, null);	
						}
						FSLogger.getInstance().logi(FSLogger.LT.ACTION, classAction + "->" + channel.getName() + "->更多");
						break;
					default:
						break;
					}
				}
			});
		}
		// Visibility is applied on every call, so a block without a usable channel always ends up
		// with the control set to GONE.
		bottomLayout.setMoreVisibility(visib);
	}
	
	/**
	 * 设置区块关键字信息
	 * @param block
	 * @param bottomLayout
	 */
	public static void setKeyWords(final Context context, FSSectionPgcView bottomLayout, final FSBaseEntity.Block block, final String NAV_ID) 
	{
		List<FSBaseEntity.KeyWord> keys = block.getKeywords();
		
		FSKeyWordLayout keyLayout = bottomLayout.getKeyWordLayout();
		// Existing keyword views are removed and the layout is cleared before refilling, so a
		// reused layout does not keep the previous block's keywords.
		keyLayout.removeAllViews();
		
		keyLayout.setVisibility(View.VISIBLE);
		keyLayout.clear();
		for (int i = 0; i < keys.size(); i++) 
		{
			FSBaseEntity.KeyWord key = keys.get(i);
			String type = key.getType();
			// Only the six types accepted by isKeyWordShow produce a view; any other keyword is
			// skipped entirely.
			if(!isKeyWordShow(type))
			{
				continue;
			}
			
			// Each keyword becomes a single-line grey label in 14sp, vertically centred in its
			// row.
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setText(key.getText());

			// 关键字点击事件		
			tv.setOnClickListener(new KeyWordOnclick(key, context, NAV_ID, block.getId()));

			tv.setLayoutParams(params);
			tv.setSingleLine(true);
			keyLayout.addKey(tv);
		}
	}
		
	
	/**关键字显示控制开关
	 * 关键字type分别定义为：视频（mplay，vplay）；专题（mtopic，vtopic）；web（web，app_web）
	 * @param keyWordType
	 */
	private static boolean isKeyWordShow(String keyWordType) 
	{
		// The literals are compared against the argument, so a null type simply yields false
		// instead of throwing.
		if("mplay".equals(keyWordType) || "vplay".equals(keyWordType) || "mtopic".equals(keyWordType)
				|| "vtopic".equals(keyWordType) ||  "web".equals(keyWordType)  ||  "app_web".equals(keyWordType))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Click handler bound to one keyword. It holds the context and NAV_ID it needs to report the
	 * click and open the target; blockID is stored with them.
	 */
	public static class KeyWordOnclick implements View.OnClickListener {

		public FSBaseEntity.KeyWord keyWord;
		private Context ctx;
		private String NAV_ID;
		private String blockID;
		
		public KeyWordOnclick(FSBaseEntity.KeyWord keyWord, Context ctx, String nav_ID, String blockID)
		{
			super();
			this.keyWord = keyWord;
			this.ctx = ctx;
			this.NAV_ID = nav_ID;
			this.blockID = blockID;
		}
		
		@Override
		public void onClick(View view) {
			
			// mplay and mtopic pass the mid as the second reporting argument, while vplay and
			// vtopic pass it as the third. Every branch tags the open with "B" + NAV_ID, so NAV_ID
			// "3" gives "B3". A type that matches no branch does nothing.
			if("mplay".equals(keyWord.getType()))
			{
				FSOperationReport.reportKeyWordClick(NAV_ID, keyWord.getMid(), "");
				FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.MPLAY, keyWord.getMid(), null, null, null, null, "B" + NAV_ID,
					    keyWord.getText());
			}
			else if("vplay".equals(keyWord.getType()))
			{
				FSOperationReport.reportKeyWordClick(NAV_ID, "", keyWord.getMid());
				FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.VPLAY, keyWord.getMid(), null, null, null, null, "B" + NAV_ID,
					    keyWord.getText());
			}
			else if("mtopic".equals(keyWord.getType()))
			{
				FSOperationReport.reportKeyWordClick(NAV_ID, keyWord.getMid(), "");
				FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.MTOPIC, keyWord.getMid(), null, null, null, null, "B" + NAV_ID,
					    keyWord.getText());
			}
			else if("vtopic".equals(keyWord.getType()))
			{
				FSOperationReport.reportKeyWordClick(NAV_ID, "", keyWord.getMid());
				FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.VTOPIC, keyWord.getMid(), null, null, null, null, "B" + NAV_ID,
					    keyWord.getText());
			}
			else if("web".equals(keyWord.getType()))
			{			
				// web and app_web report nothing, and they pass the keyword URL where the play
				// branches pass null, with a null id.
				FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.WEB, null, null, null, null, keyWord.getUrl(), "B" + NAV_ID,
					    keyWord.getText());
			}
			else if("app_web".equals(keyWord.getType()))
			{
				FSOpen.OpenMovie.getIntance().open(ctx, FSBaseEntity.Content.Template.APPWEB, null, null, null, null, keyWord.getUrl(), "B" + NAV_ID,
					    keyWord.getText());
			}		
		}
		
	}
}
