/*
 * Renders a list of MessageModel entries as a RecyclerView of bare TextViews. getItemViewType
 * returns a layout resource id, and onCreateViewHolder inflates that id directly as the view type.
 * A sender equal to "user" gets user_msg, and any other sender gets bot_msg. The adapter keeps the
 * caller's list itself, so the caller appends to it and notifies the adapter.
 */
package com.zenvetec.babamatka.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetec.babamatka.R;
import com.zenvetec.babamatka.model.MessageModel;

import java.util.ArrayList;

/**
 * Shows the chat: the user's messages in user_msg rows, the bot's in bot_msg rows.
 */
public class MessageRVAdapter extends RecyclerView.Adapter<MessageRVAdapter.ViewHolder> {
    private final ArrayList<MessageModel> messageModalArrayList;
    private final Context context;

    public MessageRVAdapter(ArrayList<MessageModel> messageModalArrayList, Context context) {
        this.messageModalArrayList = messageModalArrayList;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on the sender, so a null sender throws NullPointerException here.
        return messageModalArrayList.get(position).getSender().equals("user") ? R.layout.user_msg : R.layout.bot_msg;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must have a TextView as their root, or this cast fails. attachToRoot is
        // false because RecyclerView attaches the row itself.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.msgTV.setText(messageModalArrayList.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return messageModalArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView msgTV;

        ViewHolder(@NonNull TextView itemView) {
            super(itemView);
            msgTV = itemView;
        }
    }
}
