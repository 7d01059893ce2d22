/*
 * Describes one pay type for the method list: the server's type number, a display name from a
 * fixed table, an icon resource and an optional hint, plus a selected flag that the list toggles.
 */
package com.tallatix.pay;

import com.as.treasure.snatch.shop.R;

import java.util.HashMap;
import java.util.Map;

public class PayMethod {
    private int type;
    private String typeName;
    private boolean selected;
    public String hint;
    public int  iconRes;

    /**
     * Types missing from the table, such as 8, get a null name.
     */
    private static final Map PAY_TYPE_NAMES = new HashMap();
    static {
        PAY_TYPE_NAMES.put(0, "预付卡");
        PAY_TYPE_NAMES.put(1, "E-Wallet");
        PAY_TYPE_NAMES.put(2, "支付宝");
        PAY_TYPE_NAMES.put(3, "微信支付");
        PAY_TYPE_NAMES.put(4, "银联支付");
        PAY_TYPE_NAMES.put(5, "京东支付");
        PAY_TYPE_NAMES.put(6, "百度支付");
        PAY_TYPE_NAMES.put(7, "爱贝支付");
        PAY_TYPE_NAMES.put(9, "微派支付");
    }

    PayMethod(int type) {
        this.type = type;
        this.typeName = (String)PAY_TYPE_NAMES.get(type);
        this.selected = false;
        // Every type starts with the generic icon; only types 2, 3, 7 and 9 replace it, and only 7
        // and 9 set a hint.
        this.iconRes = R.drawable.pay_other_icon;
        switch (type) {
            case 7:
                this.iconRes = R.drawable.ic_iapppay;
                this.hint = "(微信、银联)";
                break;
            case 2:
                this.iconRes = R.drawable.pay_ali_icon;
                break;
            case 3:
                this.iconRes = R.drawable.pay_wechat_icon;
                break;
            case 9:
                this.iconRes = R.drawable.ic_wiipay;
                this.hint = "(微信、银联)";
                break;
            default:
                break;
        }
    }

    public String getTypeName() {
        return typeName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }
}
