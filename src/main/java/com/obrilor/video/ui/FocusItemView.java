/*
 * Wraps one content entry of the focus carousel. Rendering goes through the shared FSFocusTemplate
 * with the FOCUSE template, and a click opens the movie page. Subclasses override click and
 * reportView to give other item kinds their own behaviour.
 */
package com.obrilor.video.ui;

import android.content.Context;
import android.view.View;

import com.obrilor.common.entity.FSBaseEntity;

/*
    template types : 焦点图
    同一个模板中可能存在不同类型的数据，有姿势的样式，也有普通的内容
    如果有一个新姿势样式，添加一个view就行了
 */
public class FocusItemView {
    protected static final String TAG = "FocusItem";
    private String mNavid = "";
    private FSBaseEntity.Content mContent = null;

    public FocusItemView(FSBaseEntity.Content content) {
        mContent = content;
    }

    public FSBaseEntity.Content getContent() {
        return mContent;
    }

    public View getView(Context ctx, View convertView) {
        return FSFocusTemplate.getInstance(ctx).getView(ctx, convertView, mContent, FSFocusTemplate.Template.FOCUSE);
    }

    public void click(Context ctx, View view) {
        // The nav id is prefixed with "B", so a nav id of "12" passes "B12", and the empty default
        // passes just "B".
        FSOpen.OpenMovie.getIntance().open(ctx, mContent, "", "", "B" + mNavid);
    }


    public void setmNavid(String mNavid) {
        this.mNavid = mNavid;
    }

    public void reportView(Context context, View view) {

    }
}
