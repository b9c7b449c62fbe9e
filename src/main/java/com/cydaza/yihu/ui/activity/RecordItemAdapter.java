/*
 * Binds the record editor's items to list rows, one row per entry in the activity's items list.
 * Each row shows an icon and a name, then either an inline text box for type 4 or a value line
 * plus an extra view for the other types. Saved answers are read from the activity's values map,
 * keyed by item id, and shown as text, a picture or the names of chosen options. A
 * RecordTextWatcher writes typed text back into that same map.
 */
package com.cydaza.yihu.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydaza.yihu.R;
import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;

class RecordItemAdapter extends BaseAdapter {
    final RecordEditActivity activity;

    private LayoutInflater inflater;

    public RecordItemAdapter(RecordEditActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    public RecordItem getRecordItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getRecordItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup root) {
        RecordItemViewHolder viewHolder;

        // A new row inflates the layout once and caches its six views in a RecordItemViewHolder
        // kept as the tag; recycled rows reuse that holder.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_record_item_list,
                    root, false);

            viewHolder = new RecordItemViewHolder(activity);
            viewHolder.iconView = (ImageView) contentView
                    .findViewById(R.id.img_icon);
            viewHolder.nameView = (TextView) contentView
                    .findViewById(R.id.txt_title);
            viewHolder.valueView = (TextView) contentView
                    .findViewById(R.id.txt_item_value);
            viewHolder.inputView = (EditText) contentView
                    .findViewById(R.id.txt_item_input);
            viewHolder.pictureView = (ImageView) contentView
                    .findViewById(R.id.img_item_image);
            viewHolder.extraView = (TextView) contentView
                    .findViewById(R.id.txt_item_extra);

            contentView.setTag(viewHolder);
        } else {
            viewHolder = (RecordItemViewHolder) contentView.getTag();
        }

        RecordItem item = getRecordItem(position);
        // Loading into the same ImageView replaces any pending load started for the row's previous
        // item.
        Glide.with(activity.getApplicationContext()).load(item.pic)
                .into(viewHolder.iconView);
        viewHolder.nameView.setText(item.name);
        // Rows are recycled, so the last item's watcher and answer go and every optional view is
        // hidden first; each type then reveals only its own.
        viewHolder.inputView.removeTextChangedListener(viewHolder.textWatcher);
        viewHolder.inputView.setText("");
        viewHolder.valueView.setText("");
        viewHolder.valueView.setVisibility(View.GONE);
        viewHolder.inputView.setVisibility(View.GONE);
        viewHolder.pictureView.setVisibility(View.GONE);
        viewHolder.extraView.setVisibility(View.GONE);

        // Type 4 is free text: the box is shown and a new watcher for this item is attached. The
        // old watcher was removed above, so typing updates only this item's answer.
        if (item.type == 4) {
            viewHolder.inputView.setVisibility(View.VISIBLE);
            // 输入类型
            viewHolder.inputView.setTag(item);
            viewHolder.textWatcher = new RecordTextWatcher(this, item);
            viewHolder.inputView
                    .addTextChangedListener(viewHolder.textWatcher);
            viewHolder.inputView.setHint(item.hint);
        } else {
            // All other types show a read-only value line. Its color is reset to normal because a
            // recycled row may still carry the risk color.
            viewHolder.valueView.setVisibility(View.VISIBLE);
            viewHolder.extraView.setVisibility(View.VISIBLE);
            viewHolder.valueView.setHint(item.hint);
            viewHolder.valueView.setTextColor(activity.getResources()
                    .getColor(R.color.text_normal));
        }

        // 如果已经填写的,那么显示之
        RecordValue value = activity.values.get(item.id);
        // Without a stored value the row shows only the hint. The branches below read
        // values.get(0) for types 1, 4 and 5, so a stored value for those types needs at least one
        // child.
        if (value != null) {
            viewHolder.valueView.setTextColor(activity.getResources().getColor(
                    R.color.text_normal));
            if (item.type == 4) {
                // 输入类型
                viewHolder.inputView.setText(value.values.get(0).id);
            } else if (item.type == 1 || item.type == 5) {
                // 图片类型
                viewHolder.valueView.setVisibility(View.GONE);
                // Picture types replace the value line with the image, using the stored child id
                // as the load source.
                viewHolder.pictureView.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(value.values.get(0).id)
                        .into(viewHolder.pictureView);
            } else if (item.type == 2 || item.type == 3) {
                // 多选,单选类型
                StringBuffer buffer = new StringBuffer();
                // Chosen names are collected in the item's option order, each preceded by a space.
                // For example, options A, B, C with C and B chosen give " B C". If any chosen
                // option has risk 1, the whole line turns light red.
                for (RecordItem option : item.options) {
                    for (RecordValue recordValue : value.values) {
                        if (recordValue.id.equals(option.id)) {
                            buffer.append(" ");
                            buffer.append(option.name);
                            if (option.risk == 1) {
                                viewHolder.valueView.setTextColor(activity
                                        .getResources().getColor(
                                                R.color.text_light_red));
                            }
                        }
                    }
                }
                viewHolder.valueView.setText(buffer.toString());
            } else if (item.type == 6) {
                // 分组类型
                StringBuffer buffer = new StringBuffer();
                // Every option of every group is compared with every chosen id of every group
                // value. Names come out in group and option order, and a risky pick turns the line
                // red as above.
                for (RecordItem groupItem : item.options) {
                    for (RecordItem option : groupItem.options) {
                        for (RecordValue groupValue : value.values) {
                            for (RecordValue subValue : groupValue.values) {
                                if (subValue.id.equals(option.id)) {
                                    buffer.append(" ");
                                    buffer.append(option.name);
                                    if (option.risk == 1) {
                                        viewHolder.valueView.setTextColor(activity
                                                .getResources().getColor(
                                                        R.color.text_light_red));
                                    }
                                }
                            }
                        }
                    }
                }
                viewHolder.valueView.setText(buffer.toString());
            }
        }

        return contentView;
    }
}
