package app.filetools;

/**
 * The demo logo that movies made by an unregistered copy carry: a sprite named logo holding the
 * same demo text that ImageUtil draws on unregistered JPEGs.
 */
public class LogoDefinitions {

 public static String getLogoXml() {
	StringBuffer xml=new StringBuffer();
	xml.append("<Sprite id=\"logo\">\n");
	xml.append("<EditText id=\"logoText\" font=\"_sans.Bold\" fontSize=\"14\" width=\"300\" height=\"20\" color=\"#000000\" readOnly=\"true\">");
	xml.append("www.photogallery.example Demo Vs.</EditText>\n");
	xml.append("</Sprite>\n");
	return xml.toString();
 }
}
