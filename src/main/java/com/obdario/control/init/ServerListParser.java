/*
 * Collects server entries and update details from an XML document into static fields through SAX
 * callbacks, and also holds a static charge-type setter. startElement records the current tag,
 * characters stores the text under that tag, and endElement clears the tag; on a closing server
 * element it adds an alias/IP/port record to serverInfos when all three are non-empty. The
 * constructor replaces the static serverInfos, so each new parser starts a fresh list that every
 * instance shares.
 */
package com.obdario.control.init;

import com.obdario.control.util.StringUtils2;
import com.dorrerel.tools.Base64;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 解析服务器列表 + 资费策略管理
 */
public class ServerListParser extends DefaultHandler {
    /**
     * Reset to "" at every end tag, so text that comes after a closing tag matches none of the
     * branches in characters.
     */
    private String currentTag;
    public int serverIndex;
    private String alias;
    private String ip;
    private String port;
    public static ArrayList<StringBuffer> serverInfos;
    public static int serverCount;
    public static String updateVersion;
    public static String description;
    public static String downloadUrl = "";
    public static String smsContent;
    public static String chargeType = "1";
    public static String rechargeFlag = "1";
    public static String chargeTypeName = "赚话费";

    public ServerListParser() {
        serverInfos = new ArrayList<>(10);
        serverIndex = 0;
    }

    String decodeIp(String encoded) {
        byte[] raw = Base64.decode(encoded, 0);
        String ipStr = new String(raw);
        String[] parts = ipStr.split("\\.");
        if (parts == null || parts.length != 4) {
            return "";
        }
        parts[0] = String.valueOf(Integer.parseInt(parts[0]) - 1);
        parts[3] = String.valueOf(Integer.parseInt(parts[3]) - 2);
        String tmp = parts[1];
        parts[1] = parts[2];
        parts[2] = tmp;
        return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        currentTag = localName;
    }

    @Override
    public void characters(char[] buf, int start, int length) throws SAXException {
        if (currentTag.equals("alias")) {
            alias = new String(buf, start, length);
        } else if (currentTag.equals("ip")) {
            ip = decodeIp(new String(buf, start, length));
        } else if (currentTag.equals("port")) {
            port = new String(buf, start, length);
        }
        if (currentTag.equals("update")) {
            updateVersion = new String(buf, start, length);
        }
        if (currentTag.equals("desc")) {
            description = new String(buf, start, length);
        } else if (currentTag.equals("downurl")) {
            downloadUrl = new String(buf, start, length);
        } else if (currentTag.equals("msm")) {
            smsContent = new String(buf, start, length);
        } else if (currentTag.equals("recharge")) {
        }
    }

    @Override
    public void endElement(String uri, String localName, String name) throws SAXException {
        currentTag = "";
        if (localName.equals("server")) {
            if (alias != null && !alias.equals("") && !StringUtils2.isEmpty(ip) && !StringUtils2.isEmpty(port)) {
                StringBuffer sb = new StringBuffer();
                serverInfos.add(sb);
                sb.append("alias:").append(alias).append("\r\n")
                  .append("IP:").append(ip).append("\r\n")
                  .append("Port:").append(port).append("\r\n");
                serverIndex++;
            }
        }
    }

    /**
     * "1" and "2" keep their value and get a display name; any other input, including null,
     * becomes "0" with an empty name. For example, setChargeType("5", false) leaves chargeType
     * "0". The final value is also copied into NetworkConfig.networkMode.
     */
    public static void setChargeType(String type, boolean save) {
        if ("1".equals(type)) {
            chargeTypeName = "赚话费";
        } else if ("2".equals(type)) {
            chargeTypeName = "充值";
        } else {
            chargeTypeName = "";
            type = "0";
        }
        chargeType = type;
        NetworkConfig.networkMode = chargeType;
        if (save) {
            StringUtils2.isEmpty(ApplicationBase.getUserLoginInfo().getLoginUserName());
        }
    }
}
