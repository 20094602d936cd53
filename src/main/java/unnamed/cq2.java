package unnamed;

import androidx.lifecycle.MutableLiveData;

/** MutableLiveData under its obfuscated name: k posts a value. */
public class cq2 extends MutableLiveData<Object> {
    public void k(Object value) {
        postValue(value);
    }
}
