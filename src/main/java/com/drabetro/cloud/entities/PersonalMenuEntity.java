/*
 * Flattens a personalised page's sections into one list for a list adapter that shows several row
 * kinds. getPersonalNewItems first inserts the service block as its own section. It then emits a
 * header row or service row for each section, followed by one row per NewItem, and caches the
 * result. slides is held but plays no part in that flattening.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonalMenuEntity implements Serializable {

    private List<PersonalNewItem> personalNewItems;

    /**
     * The result is built once and cached, so changes made to lists or service after the first
     * call are not reflected.
     */
    public List<PersonalNewItem> getPersonalNewItems() {

        if (personalNewItems != null)
            return personalNewItems;

        //插入service数据
        for (int i = 0; lists != null && service != null && i < lists.size(); i++) {
            PersonalNewsList personalNewsList = lists.get(i);
            if (personalNewsList != null && personalNewsList.getSort() > service.getSort()) {
                PersonalNewsList personalNewsListInsert = new PersonalNewsList();
                personalNewsListInsert.setServices(service);
                lists.add(i, personalNewsListInsert);
                break;
            }
        }

        // With no sections at all, the service becomes the only section.
        if (lists == null && service != null) {
            lists = new ArrayList<PersonalNewsList>();

            PersonalNewsList personalNewsListInsert = new PersonalNewsList();
            personalNewsListInsert.setServices(service);
            lists.add(0, personalNewsListInsert);
        }

        personalNewItems = new ArrayList<PersonalNewItem>();

        // Each section yields a header row carrying part_name and content_id, or, for the inserted
        // service section, a row carrying only the service. The section's NewItems then follow,
        // one row each.
        for (int i = 0; lists != null && i < lists.size(); i++) {//遍历大list ，为adapter多类型展示

            PersonalNewsList personalNewsList = lists.get(i);

            PersonalNewItem personalNewItemPart = new PersonalNewItem();
            personalNewItemPart.part_name = personalNewsList.getPart_name();
            personalNewItemPart.content_id = personalNewsList.getContent_id();

            if (personalNewsList.getServices() == null)
                personalNewItems.add(personalNewItemPart);//new 数据的part
            else {
                PersonalNewItem personalNewItemService = new PersonalNewItem();
                personalNewItemService.service = personalNewsList.getServices();
                personalNewItems.add(personalNewItemService);//数据的service
            }

            List<NewItem> newItems = personalNewsList.getLists();
            for (int i1 = 0; newItems != null && i1 < newItems.size(); i1++) {//遍历part下的list
                PersonalNewItem personalNewItemList = new PersonalNewItem();
                personalNewItemList.newItem = newItems.get(i1);
                personalNewItems.add(personalNewItemList);
            }
        }

        return personalNewItems;
    }

    private List<PersonalNewsList> lists;
    private PersonalSlideEntity slides;
    private PersonalServiceEntity service;

    public List<PersonalNewsList> getLists() {
        return lists;
    }

    public void setLists(List<PersonalNewsList> lists) {
        this.lists = lists;
    }

    public PersonalSlideEntity getSlides() {
        return slides;
    }

    public void setSlides(PersonalSlideEntity slides) {
        this.slides = slides;
    }

    public PersonalServiceEntity getService() {
        return service;
    }

    public void setService(PersonalServiceEntity service) {
        this.service = service;
    }


}
