// Stand-in for EcoGallery (us.feras.ecogallery), written from this app's callers: the adapter-view
// type the gallery's listeners receive, built on the platform Gallery.
package us.feras.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public abstract class EcoGalleryAdapterView<T extends Adapter> extends Gallery {

    public EcoGalleryAdapterView(Context context) {
        super(context);
    }

    public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EcoGalleryAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnItemClickListener {
        void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(EcoGalleryAdapterView<?> parent);
    }
}
