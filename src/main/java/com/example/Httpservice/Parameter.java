/*
 * Holds a name and a value with no setters; httpPost URL-encodes both into the form body.
 */
package com.example.Httpservice;

//Post请求的参数
public class Parameter {
	private String name;
	private String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
