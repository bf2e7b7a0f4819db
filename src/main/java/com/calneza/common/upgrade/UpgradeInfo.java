/*
 * Fetches an upgrade XML over HTTP GET and turns it into version data. initUpgradeInfo runs
 * getRemoteUpgradeFile, which hands the response stream to parseXml2UpgradeInfo. parseXml flattens
 * the root's child elements into a name-to-text map. Each param_ field of the runtime class and
 * its superclasses, up to UpgradeInfo, then receives the entry whose key is its name minus that
 * prefix. Accessors read those fields, and isLatestVersion compares the parsed version with a
 * local code; any failed fetch marks the result as already latest.
 */
package com.calneza.common.upgrade;

import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpgradeInfo {
	public final static String VERSIONCODE = "version";
	public static String VERSIONNAME = "versionname";
	public final static String FILENAME = "name";
	public final static String FILEURL = "url";
	public final static String DESCRIPTION = "description";
	public final static String PRIORITY = "priority";
	
	/**
	 * Filled by reflection in parseXml2UpgradeInfo: a field named param_X takes the map value for
	 * key X, so a subclass adds keys just by declaring more param_ fields.
	 */
	protected String param_version;
	protected String param_versionname;
	protected String param_name;
	protected String param_url;
	protected String param_description;
	protected String param_priority;
	protected String remoteFileUrl;
	
	
	/**
	 * Map from the last successful parse; it stays null until one succeeds, which both
	 * getUpgradeInfo and the reflective copy check.
	 */
	protected Map<String, String> info = null;
	/**
	 * Sticky flag: once a failed fetch or a version comparison sets it, isLatestVersion keeps
	 * returning true.
	 */
	protected boolean latestVersion = false;
	
	protected final void parseXml2UpgradeInfo(InputStream inStream) {
		try {
			info = parseXml(inStream);
		} catch (Exception e) {
			LoggerUtils.Console("parseXml", e.getMessage());
		} finally {
			// When parsing throws, info keeps its earlier value; if that is null the method
			// returns here, skipping both the field copy and the subclass hook.
			if (info == null)return;
		}
		Class<?> classType = this.getClass();
		// Walks upward from the runtime class; getDeclaredFields sees only each class's own
		// fields, so the loop is needed to reach param_ fields declared in superclasses.
		while(true){
			Field[] parames = classType.getDeclaredFields();
			for(Field field : parames){
				String name = field.getName();
				if(!StringUtils.isNullorEmptyString(name) && name.startsWith("param_")){
					field.setAccessible(true);
					// For example param_versionname becomes versionname, the key parseXml stores
					// for that element.
					name = name.replace("param_", "");
					if(info.containsKey(name)){
						try {
							field.set(this, info.get(name));
						} catch (Exception e) {
							LoggerUtils.Console("parseXml", e.getMessage());
						}
					}
				}
			}
			// Stops after UpgradeInfo itself, or after any class whose superclass is Object.
			if(classType == UpgradeInfo.class || classType.getSuperclass() == Object.class)break;
			
			classType = classType.getSuperclass();
		}
		// Runs only after the fields are set, so an override can read them.
		extendParseXml2UpgradeInfo();
	}
	/**
	 * 子类重写
	 * */
	protected void extendParseXml2UpgradeInfo(){}
	
	/**
	 *  解析xml文件
	 * @param inStream 文件输入流
	 * @return 版本信息
	 * @throws Exception 解析异常
	 */
	protected static final Map<String, String> parseXml(InputStream inStream)
			throws Exception {
		Map<String, String> xmlMap = new HashMap<String, String>();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止 DOCTYPE 与实体展开，防止外部实体注入
		try {
			// The empty catch lets parsing continue with parsers that reject this feature; entity
			// expansion is still turned off below.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(inStream);
		// 获取根节点
		Element root = document.getDocumentElement();
		// 获取根节点下的子节点的值
		NodeList childNodes = root.getChildNodes();
		// Only direct element children of the root are read, so text, comments and deeper nesting
		// are skipped; a repeated tag name keeps its last value.
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				// 子节点
				Element childNode = (Element) node;
				if (VERSIONNAME.equals(childNode.getNodeName())) {
					xmlMap.put(VERSIONNAME, nodeText(childNode));
				} else if (FILENAME.equals(childNode.getNodeName())) {
					xmlMap.put(FILENAME, nodeText(childNode));
				} else if (FILEURL.equals(childNode.getNodeName())) {
					xmlMap.put(FILEURL, nodeText(childNode));
				} else if (DESCRIPTION.equals(childNode.getNodeName())) {
					xmlMap.put(DESCRIPTION, nodeText(childNode));
				} else if (PRIORITY.equals(childNode.getNodeName())) {
					xmlMap.put(PRIORITY, nodeText(childNode));
				} else if (VERSIONCODE.equals(childNode.getNodeName())) {
					xmlMap.put(VERSIONCODE, nodeText(childNode));
				}else {
					// Unknown tags are kept under their own names, so subclasses can reach them
					// through getUpgradeInfo or a matching param_ field.
					xmlMap.put(childNode.getNodeName(), nodeText(childNode));
				}
			}
		}
		return xmlMap;
	}

	/**
	 * Returns the value of the first child only: an empty element gives an empty string, and by
	 * DOM rules a first child that is itself an element gives null.
	 */
	private static String nodeText(Element element) {
		Node child = element.getFirstChild();
		return child == null ? "" : child.getNodeValue();
	}

	protected void getRemoteUpgradeFile(String remoteFileUrl){
		HttpURLConnection conn = null;
		InputStream inStream = null;
		try {
			LoggerUtils.Console("VersionUpgrade", "start load xml from: "+remoteFileUrl);
			// 文件地址
			URL url = new URL(remoteFileUrl);
			// 打开连接
			conn = (HttpURLConnection) url.openConnection();
			// Only a five-second read timeout is set; the connect step uses the connection's
			// default.
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			// 获取升级信息
			parseXml2UpgradeInfo(inStream);
		} catch (FileNotFoundException e){
			// HttpURLConnection raises FileNotFoundException for a missing file such as a 404,
			// which is read here as no upgrade being published.
			latestVersion = true;
		} catch (Exception e) {
			LoggerUtils.Console("getRemoteUpgradeFile", e.getMessage());
			// 获取升级文件失败时按已是最新版本处理
			latestVersion = true;
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {}
			}
			// Stream and connection are released in this order whether or not parsing succeeded.
			if (conn != null) conn.disconnect();
		}
	}
	
	public void initUpgradeInfo(String remoteFileUrl){
		getRemoteUpgradeFile(remoteFileUrl);
	}
	
	public final boolean isLatestVersion(int localVersionCode) {
		// Example: remote 12 against local 12 gives true, and remote 13 gives false. An absent or
		// unparseable version counts as 0, so it reads as latest for any local code of zero or
		// more.
		if(!latestVersion)	latestVersion = VetrsionCode() <= localVersionCode;
		return latestVersion;
	}
	
	public final String getUpgradeInfo(String key) {
		if (info!= null && info.containsKey(key))return info.get(key);
		return null;
	}
	
	public final String VetrsionName() {
		return param_versionname;
	}
	
	/**
	 * Returns 0 when the version entry is missing, empty or not an integer.
	 */
	public final int VetrsionCode() {
		int code = 0;
		if(!StringUtils.isNullorEmptyString(param_version))
			try {
				code = Integer.parseInt(param_version);
			} catch (Exception e) {}
		return code;
	}
	
	public final boolean isPriority() {
		boolean is = false;
		try {
			// Example: "2" gives true, while "0", "-1" or non-numeric text gives false.
			if(!StringUtils.isNullorEmptyString(param_priority) && Integer.parseInt(param_priority)>0)is = true;
		} catch (Exception e) {}
		return is;
	}
	
	public final String AppName() {
		return param_name;
	}
	
	public final String Description() {
		return param_description;
	}
	
	public final String DownLoadURL() {
		return param_url;
	}
}
