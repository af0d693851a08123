/*
 * Adapts a list of MessageBean to message_dialog_item rows, each showing a sent or received icon,
 * a shortened date and the body. The list reference is kept as passed, so counts and items follow
 * whatever that list holds when the view refreshes.
 */
package com.bralara.anrystar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralara.anrystar.R;
import com.bralara.anrystar.domain.MessageBean;
import com.bralara.anrystar.util.DateUtils2;

import java.util.List;

public class MessageAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private List<MessageBean> messages;

    public MessageAdapter(Context context, List<MessageBean> message)
    {
        this.context = context;
        messages = message;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount()
    {
        return messages.size();
    }

    public Object getItem(int i)
    {
        return messages.get(i);
    }

    public long getItemId(int i)
    {
        // The position doubles as the id.
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // A new row is inflated on every call, and the view argument is not reused.
        view = inflater.inflate(R.layout.message_dialog_item, null);
        MessageBean message = messages.get(i);
        ImageView imageView = (ImageView)view.findViewById(R.id.iv_message_type);
        TextView dateTextView = (TextView)view.findViewById(R.id.tv_message_dialog_date);
        TextView bodyTextView = (TextView)view.findViewById(R.id.tv_message_dialog_text);
        // Only the SEND type gets the sent icon; every other type shows the received icon.
        if(MessageBean.MessageType.SEND == message.getType()) {
            imageView.setImageResource(R.drawable.message_sent_pending_light);
        } else {
            imageView.setImageResource(R.drawable.message_received_light);
        }


        // The date must look like "day time" with one space. Today's messages show only the time,
        // older ones only the day. Without a space, dateParts has one element and a match on today
        // throws ArrayIndexOutOfBoundsException.
        String []dateParts = message.getDate().split(" ");
        if (DateUtils2.getDate().equals(dateParts[0])) {
            dateTextView.setText(dateParts[1]);
        } else {
            dateTextView.setText(dateParts[0]);
        }

        bodyTextView.setText(message.getBody());
        return view;
    }
}
