/*
 * Writes the text of a type 4 input row into the editor's answer map as the user types, and marks
 * the record as edited.
 */
package com.cydaza.yihu.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.cydaza.yihu.model.RecordItem;
import com.cydaza.yihu.model.RecordValue;

class RecordTextWatcher implements TextWatcher {
    final RecordItemAdapter adapter;
    final RecordItem item;

    RecordTextWatcher(RecordItemAdapter adapter, RecordItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        RecordValue value = adapter.activity.values.get(item.id);
        // The first edit creates the answer: a value with the item's id that holds one empty
        // child. Later edits only replace child 0's id with the whole text.
        if (value == null) {
            value = new RecordValue();
            RecordValue subValue = new RecordValue();
            value.id = item.id;
            value.values.add(subValue);
            adapter.activity.values.put(value.id, value);
        }
        // Empty text is stored too, so clearing the box leaves an entry with an empty id instead
        // of removing the answer.
        value.values.get(0).id = s.toString();
        adapter.activity.dirty = true;
    }
}
