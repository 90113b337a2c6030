/*
 * Keeps one lazily created shared instance holding the last advertisement handed to it; each set
 * replaces the previous advertisement.
 */
package lib.bazookastudio.admanager;

import com.bazooka.networklibs.core.model.Advertisement;

public class AdManager{
    private Advertisement mAdvertisement;
    private static AdManager mSelf;
    public static AdManager getInstance(){
        if(mSelf==null){
            mSelf = new AdManager();
        }
        return mSelf;
    }

    public void setAdvertisement(Advertisement advertisement){
        this.mAdvertisement = advertisement;
    }
}
