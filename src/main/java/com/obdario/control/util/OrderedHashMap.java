package com.obdario.control.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A HashMap plus keyList, which records insertion order. Index-based methods go through keyList.
 * keySet, entrySet, values and valueIterator follow HashMap order instead. Any change to one
 * structure must be mirrored in the other.
 */
public class OrderedHashMap<K, V> {
	private HashMap<K, V> map = null;
	private List<K> keyList = new ArrayList<K>();
	
	/**
	 * Constructor
	 */
	public OrderedHashMap() {
		this(5);
	}
	
	/**
	 * Constructor
	 * 
	 * @param hashSize
	 */
	public OrderedHashMap(int hashSize) {
		// Load factor 0.85, so for example a capacity of 8 resizes after the 7th entry.
		map = new HashMap<K, V>(hashSize, 0.85f);
	}
	
	/**
	 * <pre>
	 * Clone this hashMap
	 * </pre>
	 * 
	 * @return a clone of the HashMap
	 */
	@Override
	@SuppressWarnings("unchecked")
	public HashMap<K, V> clone() {
		return (HashMap<K, V>) map.clone();
	}
	
	/**
	 * <pre>
	 * Return true if the key is contained
	 * </pre>
	 * 
	 * @param key   
	 * @return boolean
	 */
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}
	
	/**
	 * <pre>
	 * Return true if the value is contained
	 * </pre>
	 * 
	 * @param value
	 * @return boolean
	 */
	public boolean containsValue(V value) {
		return map.containsValue(value);
	}
	
	/**
	 * <pre>
	 * Return a set view of all the keys
	 * </pre>
	 * 
	 * @param
	 * @return Set<V>
	 */
	@SuppressWarnings("unchecked")
	public Set<V> keySet() {
		return (Set<V>)map.keySet();
	}
	
	/**
	 * <pre>
	 * Get value with key
	 * </pre>
	 * 
	 * @param key
	 * @return value
	 */
	public V get(K key) {
		return map.get(key);
	}
	
	/**
	 * <pre>
	 * Get the value object at index
	 * </pre>
	 * 
	 * @param index
	 * @return value
	 */
	public V valueAt(final int index) {
		// An out-of-range index returns null rather than throwing. Null is also returned when the
		// stored value itself is null.
		if (index < 0 || keyList.size() <= 0 || index >= keyList.size()) {
			return null;
		}
		return map.get(keyList.get(index));
	}
	
	/**
	 * <pre>
	 * Get the key object at index
	 * </pre>
	 * 
	 * @param index
	 * @return key
	 */
	public K keyAt(final int index) {
		if (index < 0 || keyList.size() <= 0 || index >= keyList.size()) return null;
		return keyList.get(index);
	}
	
	/**
	 * <pre>
	 * Get the last key object
	 * </pre>
	 * 
	 * @return key 
	 */
	public K lastKey() {
		if (keyList.size() <= 0) return null;
		return keyList.get(keyList.size()-1);
	}
	
	/**
	 * <pre>
	 * Get the last value object
	 * </pre>
	 * 
	 * @return value 
	 */
	public V getLastValue() {
		if (keyList.size() <= 0) return null;
		return map.get(keyList.get(keyList.size()-1));
	}
	
	/**
	 * <pre>
	 * Put the value in the map with the key
	 * </pre>
	 * 
	 * @param key
	 * @param value
	 * @return boolean result
	 */
	public boolean putAndCheck(final K key, final V value) {
		return put(key, value) != null;
	}
	
	/**
	 * <pre>
	 * Put the value in the map with the key
	 * </pre>
	 * 
	 * @param key
	 * @param value
	 * @return boolean result
	 */
	public boolean putAndCheck2(final K key, final V value) {
		return put(key, value) != null;
	}
	
	/**
	 * <pre>
	 * Put the value in the map with the key
	 * </pre>
	 * 
	 * @param key
	 * @param value
	 * @return boolean result
	 */
	public V put(final K key, final V value) {
		// Only a new key is appended to keyList. Overwriting an existing key keeps its original
		// position.
		if (!map.containsKey(key)) {
			keyList.add(key);
			return map.put(key, value);
		} else {
			return map.put(key, value);
		}
	}
	
	/**
	 * <pre>
	 * Set the value to a specify index
	 * </pre>
	 * 
	 * @param index
	 * @param value
	 * @return boolean result
	 */
	public boolean setValueAt(final int index, final V value) {
		K key = keyAt(index);
		if (key != null) {
			return putAndCheck2(key, value);
		}
		return false;
	}
	
	/**
	 * <pre>
	 * Remove the key and value from the map
	 * </pre>
	 * 
	 * @param key
	 * @return value removed
	 */
	public V remove(final K key) {
		if (map.containsKey(key)) {
			// List.remove(Object) scans the list, so this is linear in the number of keys.
			keyList.remove(key);
			return map.remove(key);
		}
		return null;
	}
	
	/**
	 * <pre>
	 * Get a entry set view
	 * </pre>
	 * 
	 * @return Set<Map.Entry<K,V>>
	 */
	public Set<Map.Entry<K,V>> entrySet() {
		return map.entrySet();
	}
	
	/**
	 * <pre>
	 * Check whether the map is empty, if it's true,
	 * clear the key list
	 * </pre>
	 * 
	 * @param
	 * @return
	 */
	public boolean clearKeysIfEmpty() {
		if (map.isEmpty()) {
			if (keyList.size() > 0) {
				keyList.clear();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * <pre>
	 * Get an iterator for all of the keys
	 * </pre>
	 * 
	 * @param
	 * @return Iterator<K>
	 */
	public Iterator<K> keyIterator() {
		return keyList.iterator();
	}
	
	/**
	 * <pre>
	 * Get an iterator for all of the values
	 * </pre>
	 * 
	 * @param
	 * @return Iterator<V>
	 */
	public Iterator<V> valueIterator() {
		return map.values().iterator();
	}
	
	/**
	 * <pre>
	 * Get a value set view
	 * </pre>
	 * 
	 * @param
	 * @return Collection<V>
	 */
	public Collection<V> values() {
		return map.values();
	}
	
	/**
	 * <pre>
	 * Remove the value from the index
	 * </pre>
	 * 
	 * @param index
	 * @return value
	 */
	public V removeAt(final int index) {
		K key = keyAt(index);
		if (key != null) {
			return remove(key);
		}
		return null;
	}
	
	/**
	 * <pre>
	 * Clear all the stuff in the map
	 * </pre>
	 * 
	 * @param
	 */
	public void clear() {
		keyList.clear();
		map.clear();
	}
	
	/**
	 * <pre>
	 * Get the size of the map
	 * </pre>
	 * 
	 * @return
	 */
	public int size() {
		return map.size();
	}
	
	/**
	 * <pre>
	 * put all key/values in the sourceMap into this map
	 * </pre>
	 * 
	 * @param sourceMap
	 */
	public void putAll(final Map<? extends K, ? extends V> sourceMap) {
		if (sourceMap != null && sourceMap.size() > 0) {
			for (K key : sourceMap.keySet()) {
				if (!map.containsKey(key)) keyList.add(key);
			}
			map.putAll(sourceMap);
		}
	}
	
	/**
	 * <pre>
	 * Put all the values in the source map to current one 
	 * with the specified index.
	 * If the index equal to 0, it's the same as to put all at beginning.
	 * </pre>
	 * 
	 * @param index
	 * @param sourceMap
	 */
	public void putAllAt(final int index, final OrderedHashMap<K, V> sourceMap) {
		map.putAll(sourceMap.map);
		keyList.removeAll(sourceMap.keyList());
		keyList.addAll(index, sourceMap.keyList());	
	}
	
	public void putAllOrdered(final OrderedHashMap<K, V> sourceMap) {
		for (K key : sourceMap.keyList()) {
			if (!map.containsKey(key)) keyList.add(key);
		}
		map.putAll(sourceMap.map);
	}
	
	/**
	 * Returns the live list, so changing it changes this map's order.
	 */
	public List<K> keyList() {
		return keyList;
	}
	
	/**
	 * An existing key is first removed, then re-added at index. The index is counted after that
	 * removal. An out-of-range index throws IndexOutOfBoundsException after the map has already
	 * been updated.
	 */
	public void insert(final int index, final K key, final V value) {
		if (map.containsKey(key)) {
			keyList.remove(key);
		}
		map.put(key, value);
		keyList.add(index, key);
	}
	
	public <C_K,C_V> OrderedHashMap<C_K,C_V> copyAs(Class<C_K> keyClass, Class<C_V> valueClass) {
		// The class arguments are not used for any check. The copy is shallow and shares the same
		// key and value objects.
		OrderedHashMap copyHashMap = new OrderedHashMap<C_K,C_V>(keyList.size());
		copyHashMap.keyList.addAll(keyList);
		copyHashMap.map.putAll(map);
		return copyHashMap;
	}
}
