/*
 * Turns a list of Event objects into list rows with a tappable image and caption. The constructor
 * keeps the inflater, layout id and context that getView needs. Each getView call inflates that
 * layout, has Picasso fetch the event's thumbnail into one view, and puts the title in another.
 * Because the constructor calls size() on the list, a null list fails at construction.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class EventAdapter extends ArrayAdapter<Event> {

    private Context context;

    private LayoutInflater inflater;
    private int layoutResId;

    public EventAdapter(Context context, int resource, List<Event> objects) {
        super(context, resource, objects);


        // getView inflates this same layout for every row, so all rows share one design.
        layoutResId = resource;
        inflater = LayoutInflater.from(context);

        this.context = context;

        Log.e("EventosAdapter", " lenght"+objects.size());


    }




    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        convertView = inflater.inflate(layoutResId, null);

        final Event event = getItem(position);

        assert event != null;
        String title = event.getTitle();
        String image = event.getImage();


        ImageView imageView = (ImageView) convertView.findViewById(R.id.rowSocialImage);
        // The image file name is appended to a fixed thumbnail folder. Picasso loads it in the
        // background, scales it to 700 by 700 and center-crops it, so each row shows a square cut
        // of the photo without stretching.
        Picasso.with(context).load("http://tourism.example/assets/img/fotos/thumbs/"+image).resize(700,700).centerCrop().into(imageView);

        TextView titleView = (TextView)convertView.findViewById(R.id.rowSocialCaption);
        titleView.setText(title);

        convertView.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        // Rows take the click without opening anything.
                    }
                }
        );

        return convertView;

    }


}
