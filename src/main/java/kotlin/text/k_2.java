package kotlin.text;

import java.util.Collection;

public interface k_2 extends Collection<j_2>, z2.a_2 {
    @m3.e_2
    j_2 get(int index);
}
