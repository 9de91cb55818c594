package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Page metadata for a website content attribution. The Parcel order follows the field order below,
 * so keep the constructor and writeToParcel in step.
 */
public class Picture$Content$Data$Website implements Parcelable {

    public String name;
    public String title;
    public String description;
    public String author;
    public Date published;
    public String video;
    public String icon;
    public Picture$Content$Data$Website$ArticleLinks article_links;

    protected Picture$Content$Data$Website(Parcel in) {
        name = in.readString();
        title = in.readString();
        description = in.readString();
        author = in.readString();
        // published goes through writeValue and readValue, which preserve null; a Date is written
        // as a Serializable.
        published = (Date) in.readValue(Date.class.getClassLoader());
        video = in.readString();
        icon = in.readString();
        // readParcelable returns null when null was written, so article_links is optional on both
        // sides.
        article_links = (Picture$Content$Data$Website$ArticleLinks) in.readParcelable(Picture$Content$Data$Website$ArticleLinks.class.getClassLoader());
    }

    public static final Creator<Picture$Content$Data$Website> CREATOR = new Creator<Picture$Content$Data$Website>() {
        @Override
        public Picture$Content$Data$Website createFromParcel(Parcel in) {
            return new Picture$Content$Data$Website(in);
        }

        @Override
        public Picture$Content$Data$Website[] newArray(int size) {
            return new Picture$Content$Data$Website[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(author);
        dest.writeValue(published);
        dest.writeString(video);
        dest.writeString(icon);
        // writeParcelable records the class name before the fields. readParcelable needs that name
        // to find the CREATOR.
        dest.writeParcelable(article_links, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Picture$Content$Data$Website
                website = (Picture$Content$Data$Website) o;

        if (name != null ? !name.equals(website.name) : website.name != null)
            return false;
        if (title != null ? !title.equals(website.title) : website.title != null)
            return false;
        if (description != null ? !description.equals(website.description) : website.description != null)
            return false;
        if (author != null ? !author.equals(website.author) : website.author != null)
            return false;
        if (published != null ? !published.equals(website.published) : website.published != null)
            return false;
        if (video != null ? !video.equals(website.video) : website.video != null) return false;
        if (icon != null ? !icon.equals(website.icon) : website.icon != null) return false;
        // All eight fields take part in the comparison. Two instances with every field null are
        // equal.
        return article_links != null ? article_links.equals(website.article_links) : website.article_links == null;

    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + (published != null ? published.hashCode() : 0);
        result = 31 * result + (video != null ? video.hashCode() : 0);
        result = 31 * result + (icon != null ? icon.hashCode() : 0);
        result = 31 * result + (article_links != null ? article_links.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Website{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", author='" + author + '\'' +
                ", published=" + published +
                ", video='" + video + '\'' +
                ", icon='" + icon + '\'' +
                ", article_links=" + article_links +
                '}';
    }

}
