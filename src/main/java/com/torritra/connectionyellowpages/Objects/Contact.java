/*
 * Plain holder for an entry's id, name, description and image.
 */
package com.torritra.connectionyellowpages.Objects;

public class Contact {
    public String id;
    public String name;
    public String description;
    public String image;

    public Contact( ){
    }
}
