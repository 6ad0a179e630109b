package android.support.e;

public class a_2 extends aa {
    public a_2() {
		a(1);
		
        a(new g_2(2)).a(new c_2()).a(new g_2(1));
    }
}
