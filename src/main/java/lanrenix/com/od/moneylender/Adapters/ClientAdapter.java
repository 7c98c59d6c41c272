/*
 * Lists clients, one row per Client showing its numeric ID and full name, with recycled rows
 * reusing a ViewHolder kept in the view's tag. Only the inflater is kept from the context, since
 * no strings or resources are looked up per row.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Data.Models.Client;
import lanrenix.com.od.moneylender.R;

import java.util.List;

public class ClientAdapter extends BaseAdapter {

    private List<Client> clientArrayList;
    private LayoutInflater mInflater;

    public ClientAdapter(Context context, List<Client> listArray) {
        this.clientArrayList = listArray;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return clientArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return clientArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder's tName points at the tFullName view of the customer row layout.
            convertView = mInflater.inflate(R.layout.list_item_customer, null);
            holder = new ViewHolder();
            holder.tClientID = convertView.findViewById(R.id.tClientID);
            holder.tName = convertView.findViewById(R.id.tFullName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The int ID is shown as plain text, e.g. 57 becomes "57".
        holder.tClientID.setText(getClientID(clientArrayList.get(position).getClientID()));
        holder.tName.setText(clientArrayList.get(position).getFullName());
        return convertView;
    }

    private String getClientID(int id) {
        return String.valueOf(id);
    }

    static class ViewHolder {
        TextView tClientID;
        TextView tName;
    }
}
