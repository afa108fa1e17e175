package com.drabetro.cloud.entities;

/**
 * The slides of the personal page.
 */
public class PersonalSlideEntity extends SlideNewsEntity {
}
