package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's IPv4 and IPv6 addresses, each kind in the order added.
 */
public class IpAddressList implements Parcelable {
    private final List<String> ipv4 = new ArrayList<>();
    private final List<String> ipv6 = new ArrayList<>();

    public IpAddressList() {
    }

    protected IpAddressList(Parcel in) {
        in.readStringList(ipv4);
        in.readStringList(ipv6);
    }

    public void addIpv4(String address) {
        ipv4.add(address);
    }

    public void addIpv6(String address) {
        ipv6.add(address);
    }

    public List<String> getIpv4() {
        return ipv4;
    }

    public List<String> getIpv6() {
        return ipv6;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(ipv4);
        dest.writeStringList(ipv6);
    }

    public static final Creator<IpAddressList> CREATOR = new Creator<IpAddressList>() {
        @Override
        public IpAddressList createFromParcel(Parcel in) {
            return new IpAddressList(in);
        }

        @Override
        public IpAddressList[] newArray(int size) {
            return new IpAddressList[size];
        }
    };
}
