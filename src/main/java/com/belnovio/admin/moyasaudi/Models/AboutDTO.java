/*
 * Holds two private strings, content and title, with no accessors.
 */
package com.belnovio.admin.moyasaudi.Models;

public class AboutDTO {
    private String content;
    private String title;
}
