/*
 * Parses XML text into a DOM Document and walks it by slash-separated element-name paths.
 * selectNode and selectElementMap follow the first matching element at each level. selectNodes and
 * selectElementMaps recurse into every match through collectNodes and collectElementMaps, where a
 * last path segment of a single space stands for the element children of elements named by the
 * segment before. getNodeText reads element text, and getChildTextMap turns child elements into
 * name-to-text maps. Lookups that find nothing return null, not an empty collection.
 */
package com.obdario.control.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlUtils {
    public static Document parseXml(String xml) {
        return parseXml(xml, "UTF-8");
    }
    /**
     * Any failure while parsing or setting up the parser prints its stack trace and gives null, so
     * callers must check for null before walking the result.
     */
    public static Document parseXml(String xml, String charset) {
        DocumentBuilder db = null;
        Document doc = null;
        try{
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // 禁止解析外部实体
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // 解析器不支持这些特性时按默认方式解析
            }
            db = dbf.newDocumentBuilder();
            StringReader sr = new java.io.StringReader(xml.toString());
            InputSource is = new InputSource(sr);
            is.setEncoding(charset);
            doc = db.parse(is);
            return doc;
        }
        catch(SAXException e){
            e.printStackTrace();
        }
        catch(IOException e){
            e.printStackTrace();
        }
        catch(ParserConfigurationException e){
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static Node selectNode(Document doc, String nodePath){
        if (doc == null) {
            return null;
        }
        return selectNode(doc.getChildNodes(), nodePath);
    }
    /**
     * Splits a path such as "root/item/name" into tokens and, at each level, descends into the
     * first element named by the current token. The element matching the last token is returned.
     * If a level has no match, nl stays the same and the next token is searched among the same
     * nodes. If the last token never matches, the result is null.
     */
    public static Node selectNode(NodeList nodeList, String nodePath){
        String tokens[] = nodePath.split("/");
        NodeList nl = nodeList;
        for(int i=0; i<tokens.length; i++){
            for(int j=0;j<nl.getLength();j++){
                if(nl.item(j) instanceof Element){
                    Element e = (Element)nl.item(j);
                    if(tokens[i].equals(e.getNodeName())){
                        if(i==tokens.length-1){
                            return nl.item(j);
                        }
                        nl=e.getChildNodes();
                        break;

                    }
                }
            }
        }
        return null;
    }

    public static ArrayList<HashMap<String,String>> selectElementMaps(Document doc,String nodePath)
    {
        if (doc == null) {
            return null;
        }
        return selectElementMaps(doc.getChildNodes(), nodePath);
    }

    public static HashMap<String,String> selectElementMap(Document doc,String nodePath)
    {
        if (doc == null) {
            return null;
        }
        return selectElementMap(doc.getChildNodes(), nodePath);
    }

    /**
     * Loops over the tokens from startIndex at this level. An element that matches a token other
     * than the last makes the method recurse into its children with the next index. At the last
     * token, each matching element adds its child-text map to list. A last token of " " instead
     * adds the maps of the element children of elements named by the token before. Maps that come
     * back null are left out.
     */
    private static void collectElementMaps(NodeList nodeList, String tokens[],ArrayList<HashMap<String,String>> list, int startIndex)
    {
        HashMap<String,String> map = null;
        for(int i=startIndex; i<tokens.length; i++){
            for(int j=0;j<nodeList.getLength();j++){
                if(nodeList.item(j) instanceof Element){
                    Element e = (Element)nodeList.item(j);
                    if (i==tokens.length-1) {
                        if (tokens[i].equals(" ")) {
                            if (tokens[i-1].equals(e.getNodeName())) {
                                NodeList nl1 = e.getChildNodes();
                                for (int m = 0; m < nl1.getLength(); m++) {
                                    if(nl1.item(m) instanceof Element){
                                        map = getChildTextMap(nl1.item(m));
                                        if(map!=null){
                                            list.add(map);
                                        }
                                    }
                                }
                            }
                        }else if (tokens[i].equals(e.getNodeName())) {
                            map = getChildTextMap(nodeList.item(j));
                            if(map!=null){
                                list.add(map);
                            }
                        }
                    }else {
                        if(tokens[i].equals(e.getNodeName())){
                            collectElementMaps(e.getChildNodes(), tokens, list, i+1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shares one list across the recursion and gives null when no map was collected.
     */
    public static ArrayList<HashMap<String,String>> selectElementMaps(NodeList nodeList,String nodePath) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String tokens[] = nodePath.split("/");
        collectElementMaps(nodeList, tokens, list, 0);
        if(list.size()<=0)return null;
        return list;
    }

    /**
     * Walks the path like selectNode but returns the child-text map of the final element. The map
     * is null when that element has no child with text.
     */
    public static HashMap<String,String> selectElementMap(NodeList nodeList,String nodePath)
    {
        String tokens[] = nodePath.split("/");
        NodeList nl = nodeList;
        for(int i=0; i<tokens.length; i++){
            for(int j=0;j<nl.getLength();j++){
                if(nl.item(j) instanceof Element){
                    Element e = (Element)nl.item(j);
                    if(tokens[i].equals(e.getNodeName())){
                        if(i==tokens.length-1){
                            return getChildTextMap(nl.item(j).getChildNodes());
                        }
                        else{
                            nl=e.getChildNodes();
                            break;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null node, or a node whose getAttributes gives null, gives null, and so does a missing
     * attribute.
     */
    public static String getAttributeValue(Node node, String attribute) {
        if (node == null) {
            return null;
        }
        NamedNodeMap map = node.getAttributes();
        if (map == null) {
            return null;
        }
        Node attrNode = map.getNamedItem(attribute);
        if (attrNode != null) {
            return attrNode.getNodeValue();
        }
        return null;
    }

    public static String getAttributeValue(NamedNodeMap map, String attribute){
        if (map == null) {
            return null;
        }
        Node node = map.getNamedItem(attribute);
        if (node != null) {
            return node.getNodeValue();
        }
        return null;
    }

    public static List<Node> selectNodes(Document doc, String nodePath){
        if (doc == null) {
            return null;
        }
        return selectNodes(doc.getChildNodes(), nodePath);
    }
    /**
     * Reads the text of the first element with that name and leaves the list unchanged.
     */
    public static String getNodeText(List<Node> nodeList, String name){
        return takeNodeText(nodeList, name, false);
    }
    public static List<Node> selectNodes(Node node, String nodePath){
        if (node == null) {
            return null;
        }
        return selectNodes(node.getChildNodes(), nodePath);
    }
    /**
     * With isRemove the node is taken out of the caller's list after its text is read. If no node
     * matched, the text is null.
     */
    public static String takeNodeText(List<Node> nodeList, String name, boolean isRemove){
        Node node = findNode(nodeList, name);
        String text = XmlUtils.getNodeText(node);
        if (isRemove) {
            nodeList.remove(node);
        }
        return text;
    }
    /**
     * Collects every element on the path through collectNodes and gives null instead of an empty
     * list when nothing matches.
     */
    public static List<Node> selectNodes(NodeList nodeList, String nodePath){
        List<Node> list = new ArrayList<Node>();
        String tokens[] = nodePath.split("/");
        int startIndex = 0;
        collectNodes(nodeList, tokens, list, startIndex);
        if(list.size()<=0)return null;
        return list;
    }
    private static void collectNodes(NodeList nodeList, String tokens[], List<Node> list, int startIndex){
        for(int i=startIndex; i<tokens.length; i++){
            for(int j=0;j<nodeList.getLength();j++){
                if(nodeList.item(j) instanceof Element){
                    Element e = (Element)nodeList.item(j);
                    if (i==tokens.length-1) {
                        if (tokens[i].equals(" ")) {
                            if (tokens[i-1].equals(e.getNodeName())) {
                                NodeList nl1 = e.getChildNodes();
                                for (int m = 0; m < nl1.getLength(); m++) {
                                    if(nl1.item(m) instanceof Element){
                                        list.add(nl1.item(m));
                                    }
                                }
                            }
                        }else if (tokens[i].equals(e.getNodeName())) {
                            list.add(nodeList.item(j));
                        }
                    }else {
                        if(tokens[i].equals(e.getNodeName())){
                            collectNodes(e.getChildNodes(), tokens, list, i+1);
                        }
                    }
                }
            }
        }
    }
    public static Node findNode(List<Node> nodeList, String nodeName){
        return findNode(nodeList, nodeName, false);
    }
    /**
     * Returns the first Element in the list with that exact name, or null when the list is null or
     * has no match.
     */
    public static Node findNode(List<Node> nodeList, String nodeName, boolean isRemove){
        Node findNode = null;
        if (nodeList!=null) {
            for (Node node : nodeList) {
                if(node instanceof Element){
                    if (nodeName.equals(node.getNodeName())) {
                        findNode = node;
                        if (isRemove) {
                            nodeList.remove(node);
                        }
                        // The break must follow the removal, because going on with the for-each
                        // loop after removing from the list would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
        }
        return findNode;
    }
    /**
     * Null and non-element nodes give null, and so does an element with no children. With one
     * child, that child's node value is returned, which is null when the child is an element. With
     * more children, only Text nodes, including CDATA sections, are joined, so "<a>x<b/>y</a>"
     * gives "xy".
     */
    public static String getNodeText(Node node){
        String text = null;
        if(node!=null&&node.getNodeType()==Node.ELEMENT_NODE){
            if (node.hasChildNodes()) {
                int size = node.getChildNodes().getLength();
                if (size<2) {
                    text = node.getFirstChild().getNodeValue();
                }else {
                    NodeList nl=node.getChildNodes();
                    StringBuilder sb = new StringBuilder();
                    for (int m = 0; m < size; m++) {
                        Node nodeText = nl.item(m);
                        if(nodeText!=null&&nodeText instanceof Text){
                            sb.append(nodeText.getNodeValue());
                        }
                    }
                    text = sb.toString();
                }
            }else {
                return null;
            }
        }
        return text;
    }

    public static String getElementText(NodeList nodeList, String nodeName) {
        Node node = XmlUtils.findElement(nodeList, nodeName);
        return getNodeText(node);
    }

    /**
     * Searches only the direct items of the list, not their descendants, and returns the first
     * element whose name matches.
     */
    public static Node findElement(NodeList nodeList, String nodeName){
        for(int m = 0; m < nodeList.getLength(); m++){
            if (nodeList.item(m) != null && nodeList.item(m) instanceof Element) {
                Node serverTimeNode = nodeList.item(m);
                String nodeTypeValue = serverTimeNode.getNodeName();
                if (nodeName.equals(nodeTypeValue)) {
                    return nodeList.item(m);
                }
            }
        }
        return null;
    }
    public static HashMap<String,String> getChildTextMap(Node node){
        if (node == null) {
            return null;
        }
        return getChildTextMap(node.getChildNodes());
    }
    /**
     * Keys are the child node names. Children whose text is null, such as non-elements and empty
     * elements, are skipped, and a repeated name keeps the last value. An empty map gives null.
     */
    public static HashMap<String,String> getChildTextMap(NodeList nl){
        if (nl==null) {
            return null;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        String value = null;
        for (int m = 0; m < nl.getLength(); m++) {
            value = XmlUtils.getNodeText(nl.item(m));
            if(value!=null)map.put(nl.item(m).getNodeName(), value);
        }
        if(map.size()>0){
            return map;
        }
        return null;
    }

    /**
     * "&amp;" is replaced after "&lt;" and "&gt;". So "&amp;lt;" becomes "&lt;" and not "<".
     * escapeXml does "&" first, which keeps it from double-escaping its own output.
     */
    public static String unescapeXml(String xml) {
        if (StringUtils2.isEmpty(xml)) {
            return xml;
        }
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&apos;", "'").replace("&quot;", "\"");
    }

    public static String escapeXml(String xml) {
        if (StringUtils2.isEmpty(xml)) {
            return xml;
        }
        // For example, a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;.
        return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;").replace("\"", "&quot;");
    }

    /**
     * Maps every attribute name of the node to its value and gives null when the node has no
     * attributes.
     */
    public static HashMap<String, String> getAttributeMap(Node node) {
        HashMap<String, String> map = new HashMap<String, String>();
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            map.put(attr.getNodeName(), attr.getNodeValue());
        }
        if (map.size() <= 0) {
            return null;
        }
        return  map;
    }
}
