package tasks;

import animation.effect.birthdayvideomaker.moviemaker.service.ImageCreatorService;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the theme's frame folders (named by image index: 0, 1, ... 10) numerically, i.e. in
 * transition order.
 */
public class DirectoryComparator implements Comparator<File> {

    public DirectoryComparator(ImageCreatorService service) {
    }

    @Override
    public int compare(File a, File b) {
        return Integer.compare(Integer.parseInt(a.getName()), Integer.parseInt(b.getName()));
    }
}
