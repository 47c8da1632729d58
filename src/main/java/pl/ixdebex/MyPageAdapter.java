package pl.ixdebex;

public class MyPageAdapter {
}
