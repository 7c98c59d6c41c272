/*
 * Binds Loan objects to list_item_loan rows, showing the id, name, amount, term, frequency label
 * and balance plus three localized captions. getView inflates a row once and caches its TextViews
 * in a ViewHolder stored as the view tag. On every call it then rewrites all texts and the balance
 * color, so a recycled row never keeps another loan's values. The balance color depends on
 * Utils.GetFeesNotPayment applied to the loan's fee list, and getFrequency turns the frequency
 * letter into a string resource.
 */
package lanrenix.com.od.moneylender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanrenix.com.od.moneylender.Data.Models.Fee;
import lanrenix.com.od.moneylender.Data.Models.Loan;
import lanrenix.com.od.moneylender.Helpers.Utils;
import lanrenix.com.od.moneylender.R;

import java.util.List;

public class LoanAdapter extends BaseAdapter {

    private Context mContext;
    private List<Loan> loanArrayList;
    private LayoutInflater mInflater;

    public LoanAdapter(Context context, List<Loan> loans) {
        mContext = context;
        loanArrayList = loans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return loanArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return loanArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_loan, null);
            holder = new ViewHolder();
            holder.tLoanID = convertView.findViewById(R.id.tLoanID);
            holder.tName = convertView.findViewById(R.id.tName);
            holder.tAmount = convertView.findViewById(R.id.tAmount);
            holder.tTerm = convertView.findViewById(R.id.tTerm);
            holder.tFrequency = convertView.findViewById(R.id.tFrequency);
            holder.tBalance = convertView.findViewById(R.id.tBalance);
            holder.tTitleAmount = convertView.findViewById(R.id.tTitleAmount);
            holder.tTitleTerm = convertView.findViewById(R.id.tTitleTerm);
            holder.tTitleFrequency = convertView.findViewById(R.id.tTitleFrequency);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tLoanID.setText(getLoanID(loanArrayList.get(position).getLoanID()));
        holder.tName.setText(loanArrayList.get(position).getFullName());
        holder.tAmount.setText(getAmount(loanArrayList.get(position).getAmount()));
        holder.tTerm.setText(getTerm(loanArrayList.get(position).getTerm()));
        holder.tFrequency.setText(getFrequency(loanArrayList.get(position).getFrequency()));
        holder.tBalance.setText(getAmount(loanArrayList.get(position).getBalance()));
        // The color must be set on every bind, and in both branches, because a recycled row keeps
        // whatever color its previous loan received.
        setColorBalance(holder, loanArrayList.get(position).getFees());
        holder.tTitleAmount.setText(mContext.getResources().getString(R.string.amount_title));
        holder.tTitleTerm.setText(mContext.getResources().getString(R.string.term_title));
        holder.tTitleFrequency.setText(mContext.getResources().getString(R.string.frecuency_title));
        return convertView;
    }

    /**
     * Paints the balance with colorFeeExpiredDays when Utils.GetFeesNotPayment returns true for
     * the fee list, and with colorFeeNotPayment otherwise.
     */
    private void setColorBalance(ViewHolder holder, List<Fee> fees) {
        if(Utils.GetFeesNotPayment(fees))
            holder.tBalance.setTextColor(mContext.getResources().getColor(R.color.colorFeeExpiredDays));
        else
            holder.tBalance.setTextColor(mContext.getResources().getColor(R.color.colorFeeNotPayment));
    }

    private String getLoanID(int loanID) {
        return String.valueOf(loanID);
    }

    // Maps the frequency code to its localized label
    private String getFrequency(String code) {
        String frequency = "";
        // Codes other than D, S, Q and M match no case and leave the empty string. A null code
        // throws NullPointerException, because switching on a null String does.
        switch (code) {
            case "D":
                frequency = mContext.getResources().getString(R.string.diary_title);
                break;
            case "S":
                frequency = mContext.getResources().getString(R.string.weekly_title);
                break;
            case "Q":
                frequency = mContext.getResources().getString(R.string.biweekly_title);
                break;
            case "M":
                frequency = mContext.getResources().getString(R.string.monthly_title);
                break;
        }
        return frequency;
    }

    /**
     * Produces plain decimal text with no caption, for example a term of 12 becomes "12", since
     * the row has a separate tTitleTerm view for the caption.
     */
    private String getTerm(int term) {
        return "" + term;
    }

    /**
     * Converts the double to text first and uses the String overload of Utils.formatMoney, so
     * 1500.0 is passed in as "1500.0".
     */
    private String getAmount(double amount) {
        return Utils.formatMoney(String.valueOf(amount));
    }

    /**
     * Caches the six value TextViews and the three caption TextViews of one row.
     */
    static class ViewHolder {
        TextView tLoanID;
        TextView tName;
        TextView tAmount;
        TextView tTerm;
        TextView tFrequency;
        TextView tBalance;

        TextView tTitleAmount;
        TextView tTitleTerm;
        TextView tTitleFrequency;
    }


}
