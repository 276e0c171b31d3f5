/*
 * Serves as the adapter for a horizontal list of nutrient categories, drawn from the `items` of a
 * `NutriSortArray`. Each row shows a name and an image that `FinalBitmap` loads. One row, chosen
 * by `setSelectIndex`, is drawn inverted: red background, white text and a white icon, where the
 * other rows have red text on white. `setSelectIndex` only stores the index, so the list is
 * redrawn when the caller notifies the adapter, for example through `setRefresh`. The static
 * `getBZBitmap` builds a white silhouette of any bitmap.
 */
package com.pelvevia.baby.adapter.nutrition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvevia.baby.R;
import com.model.NutriSortArray;
import com.pelvevia.baby.util.YzLog;

import net.tsz.afinal.FinalBitmap;

public class AdapterSort extends BaseAdapter{
	private FinalBitmap fb;	
	private Context mContext;
	private NutriSortArray mList;
	/**
	 * -1 matches no position, because positions start at 0, so no row is highlighted until
	 * `setSelectIndex` is called.
	 */
	private int selectIndex = -1;
	public AdapterSort(Context c,NutriSortArray list,String d) {
		this.mContext = c;
		this.mList = list;
		fb = FinalBitmap.create(mContext);
	}
	@Override
	public int getCount() {
		// A null list counts as zero rows, so `getItem` and `getView`, which read `mList` without
		// a check, are only reached once a list is set.
		return mList!=null?mList.items.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mList.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setRefresh(NutriSortArray list){
		this.mList = list;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String id = mList.items.get(position).id;
		String img = mList.items.get(position).img;
		String name = mList.items.get(position).name;
		// A recycled row keeps its old colours and filter, so both branches below must set text
		// colour, background and icon filter every time.
		if(convertView==null){
			convertView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_horizonlistview, null);
		}
		TextView hl_tv_nutri = (TextView) convertView.findViewById(R.id.hl_tv_nutri);
		hl_tv_nutri.setText(name);
		fb.display((ImageView) convertView.findViewById(R.id.hl_iv_nutri), img);
		ImageView hl_iv_nutri = (ImageView) convertView.findViewById(R.id.hl_iv_nutri);
		LinearLayout ll_nutri = (LinearLayout) convertView.findViewById(R.id.ll_nutri);
		 if(selectIndex == position){
			 ll_nutri.setBackgroundColor(Color.rgb(255, 102, 102));
			 hl_tv_nutri.setTextColor(Color.rgb(255, 255, 255));
			 // The filter whitens whatever drawable the ImageView holds now or once the load finishes.
			 hl_iv_nutri.setColorFilter(new LightingColorFilter(0, 0xFFFFFFFF));
         }else{      
        	 hl_tv_nutri.setTextColor(Color.rgb(255, 102, 102)); 
        	 ll_nutri.setBackgroundColor(Color.WHITE);
        	 // Removes any white filter a recycled, formerly selected row still carries, so the
        	 // icon shows in its own colours.
        	 hl_iv_nutri.clearColorFilter();
             
         }
		return convertView;
	}
	public void setSelectIndex(int i){
		 selectIndex=i;
	}


	 public static Bitmap getBZBitmap(Bitmap bmp)  
	    {  
	 	// If reading the size throws, the result falls back to 120 wide by 86 high.
	 	int w, h;
	    try{  
	        h= bmp.getHeight();  
	        w= bmp.getWidth();         
	    }  
	    catch(Exception ex)  
	    {  
	    	h=86;
	    	w=120;
	        ex.printStackTrace();  
	    }  
	  
	  
	    // The new ARGB_8888 bitmap starts fully transparent, so transparent areas of the source
	    // stay transparent in the copy.
	    Bitmap bmpGrayscale = Bitmap.createBitmap(w, h,  Bitmap.Config.ARGB_8888);  
	    Canvas c = new Canvas(bmpGrayscale);  
	    Paint paint = new Paint();  
	    ColorMatrix cm = new ColorMatrix();  
	    cm.setSaturation(1);  
	    
	    // Paint every opaque pixel of the icon white
	    LightingColorFilter f = new LightingColorFilter(0, 0xFFFFFFFF);  
	    // The filter multiplies each RGB channel by 0 and adds 0xFF, while alpha passes through: a
	    // pixel (120, 40, 200, alpha 128) becomes (255, 255, 255, alpha 128).
	    paint.setColorFilter(f);  
	    paint.setColor(Color.WHITE);
	    c.drawBitmap(bmp, 0, 0, paint);

	    return (bmpGrayscale);  
	    }  

	 
	 

}
