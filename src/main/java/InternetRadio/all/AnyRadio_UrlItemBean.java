package InternetRadio.all;

/** One web page of the play screen, from webviewurl.dat. */
public class AnyRadio_UrlItemBean {
	public String url;
}
