/*
 * Lists branches in an adapter view, one row per Branch showing its numeric ID and name. Rows are
 * recycled through a ViewHolder kept in the view's tag, and the list is held by reference, so
 * changes to it appear on the next redraw.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Data.Models.Branch;
import lanrenix.com.od.moneylender.R;

import java.util.List;

public class BranchAdapter extends BaseAdapter {

    private Context mContext;
    private List<Branch> branchArrayList;
    private LayoutInflater mInflater;

    public BranchAdapter(Context mContext, List<Branch> branchArrayList) {
        this.mContext = mContext;
        this.branchArrayList = branchArrayList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return branchArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return branchArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so it refers to the row's place in the list, not to the
        // branch's ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is nothing to recycle; a recycled row already
        // carries its holder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_branch, null);
            holder = new ViewHolder();
            holder.tBranchID = convertView.findViewById(R.id.tBranchID);
            holder.tName = convertView.findViewById(R.id.tName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The int branch ID is converted to text, e.g. 12 becomes "12".
        holder.tBranchID.setText(getBranchID(branchArrayList.get(position).getBranchID()));
        holder.tName.setText(branchArrayList.get(position).getName());
        return convertView;
    }

    private String getBranchID(int id) {
        return String.valueOf(id);
    }

    static class ViewHolder {
        TextView tBranchID;
        TextView tName;
    }
}
