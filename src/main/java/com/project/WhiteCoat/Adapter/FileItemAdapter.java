/*
 * Lists attached files, showing each file's extension and name from a PhotoModel. The adapter
 * keeps its own list, and insertPhoto, removePhoto and setFile change that list and notify the
 * RecyclerView in the same step. A tap on a row's remove control passes the row position and its
 * model to the OnFileListener set through setListener.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class FileItemAdapter extends RecyclerView.Adapter<FileItemAdapter.ViewHolder> {
    private Context mContext;
    /**
     * This field is public, so code that edits it directly bypasses the notifications the mutator
     * methods send.
     */
    public List<PhotoModel> photoModels;
    private OnFileListener mListener;

    public FileItemAdapter(Context context, List<PhotoModel> photoModels){
        this.mContext = context;
        // Entries go into a new ArrayList owned by the adapter, so later changes to the caller's
        // list do not alter the rows.
        this.photoModels = new ArrayList<>();
        this.photoModels.addAll(photoModels);
    }

    public void setListener(OnFileListener mListener) {
        this.mListener = mListener;
    }

    public void setFile(List<PhotoModel> photoModels) {
        this.photoModels.clear();
        this.photoModels.addAll(photoModels);
        notifyDataSetChanged();
    }

    public void insertPhoto(PhotoModel photoModel){
        this.photoModels.add(photoModel);
        // The new item's index is the last one: after the add, a size of 3 notifies position 2.
        notifyItemInserted(photoModels.size() - 1);
    }

    public void removePhoto(int pos){
        this.photoModels.remove(pos);
        // A full refresh is used here, so each remaining row is bound again and its remove
        // listener captures its new position.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.item_file, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener captures the position at bind time and reads the model at that index on
        // tap. setListener must be called before any remove control is tapped.
        holder.vRemove.setOnClickListener(view -> mListener.onRemove(position, photoModels.get(position)));
        holder.onBind(photoModels.get(position));
    }

    @Override
    public int getItemCount() {return photoModels.size(); }

    public interface OnFileListener{
        void onRemove(int position, PhotoModel photoModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_extension)
        TextView tvExtension;

        @BindView(R.id.tv_file_name)
        TextView tvFileName;

        @BindView(R.id.rl_remove)
        View vRemove;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fills the two labels of the row from the model's extension and letter name.
         */
        public void onBind(PhotoModel photoModel){
            tvExtension.setText(photoModel.getExtension());
            tvFileName.setText(photoModel.getLetterName());
        }
    }
}
