/*
 * Empty class with no fields or methods; it holds no behavior.
 */
package com.lanrino.www.assembler;

public class VideoSubjectAssembler {
}
