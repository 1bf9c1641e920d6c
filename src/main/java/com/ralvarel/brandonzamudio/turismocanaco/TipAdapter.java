/*
 * Shows a list of Tip objects as rows and opens a detail screen when one is tapped. getView
 * inflates the constructor's layout for each row and loads the tip image from the tips folder with
 * Picasso, without resizing, unlike the event thumbnails. It then sets the title and attaches a
 * listener that sends that row's whole Tip to TipEspecifico.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class TipAdapter extends ArrayAdapter<Tip> {

    private Context context;

    private LayoutInflater inflater;
    private int layoutResId;

    public TipAdapter(Context context, int resource, List<Tip> objects) {
        super(context, resource, objects);

        layoutResId = resource;
        inflater = LayoutInflater.from(context);

        this.context = context;

        Log.e("TipsAdapter", " lenght "+objects.size());


    }



    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        convertView = inflater.inflate(layoutResId, null);

        // Declared final so the anonymous click listener below can capture this row's Tip and
        // still use it when the tap comes later.
        final Tip tip = getItem(position);

        assert tip != null;
        String title = tip.getTitle();
        String image = tip.getImage();


        ImageView imageView = (ImageView) convertView.findViewById(R.id.rowTipsImage);
        Picasso.with(context).load("http://tourism.example/assets/img/tips/"+image).into(imageView);

        TextView titleView = (TextView)convertView.findViewById(R.id.rowTipsTitulo);
        titleView.setText(title);

        convertView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Log.e("TipsAdapter", "onclick");
                        Intent intent = new Intent(context, TipEspecifico.class);
                        // This works because Tip is Serializable, and TipEspecifico must read it
                        // back under the same "tip" key.
                        intent.putExtra("tip", tip);
                            context.startActivity(intent);




                    }
                }

        );

        return convertView;

    }



}
